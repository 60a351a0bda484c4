package com.galvivan.vedatmilor.purchasing;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Gives the billing service when the device has the app store that provides it. */
@Singleton
public class PurchasingServiceFactory {
    static final String STORE_PACKAGE = "com.android.vending";

    private final Context _context;
    private PurchasingService _purchasingService;

    @Inject
    public PurchasingServiceFactory(Context context) {
        _context = context;
    }

    /** Null when the store is not installed. */
    public synchronized PurchasingService getPurchasingService() {
        try {
            _context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (_purchasingService == null) {
            _purchasingService = new PurchasingService();
        }
        return _purchasingService;
    }
}
