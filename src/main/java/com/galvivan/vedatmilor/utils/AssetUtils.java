package com.galvivan.vedatmilor.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Checks the application's assets. */
@Singleton
public class AssetUtils {
    static final String BANNER_PAGE = "EntitlementBanner/index.html";
    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /** The banner shows only when its page ships with the application. */
    public boolean evaluateBannerAvailability() {
        try (InputStream page = _context.getAssets().open(BANNER_PAGE)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
