// STAND-IN for the app store's billing service, which no machine here has.
// Nothing can be bought through it: every product answers unpaid.
package com.galvivan.vedatmilor.purchasing;

public class PurchasingService {
    public boolean isPaid(String productId) {
        return false;
    }
}
