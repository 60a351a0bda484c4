// STAND-IN for the app store's billing service, which no machine here has.
// Nothing can be bought through it: nothing is ever paid.
package com.galvivan.vedatmilor.purchasing;

public class PurchasingService {
}
