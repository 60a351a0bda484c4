package com.galvivan.vedatmilor.analytics;

import java.util.Locale;

/** The kind of purchase, from a page's "entitlementCategory". */
public enum PurchaseType {
    SINGLE, SUBSCRIPTION, FREE, UNKNOWN;

    /** Case-insensitive name match; null, empty or unrecognised gives UNKNOWN. */
    public static PurchaseType fromString(String value) {
        if (value != null) {
            String name = value.trim().toUpperCase(Locale.US);
            for (PurchaseType type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
