// STAND-IN for the app store's billing service, which no machine here has.
// Every product answers unpaid; only a test's own setPaidForTesting call marks one paid.
package com.galvivan.vedatmilor.purchasing;

import java.util.HashSet;
import java.util.Set;

public class PurchasingService {
    private final Set<String> _paidProductIds = new HashSet<String>();

    public synchronized boolean isPaid(String productId) {
        return _paidProductIds.contains(productId);
    }

    /** For tests only. */
    public synchronized void setPaidForTesting(String productId) {
        _paidProductIds.add(productId);
    }
}
