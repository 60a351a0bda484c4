/*
 * Answers questions about the device and the application from the injected Context on every call,
 * with nothing cached.
 */
package com.galvivan.vedatmilor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Facts about the device and this application. */
@Singleton
public class DeviceUtils {
    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    public Dimension getUsableScreenDimensions() {
        // The sizes are in pixels, not dp.
        DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
        return new Dimension(metrics.widthPixels, metrics.heightPixels);
    }

    public Orientation getCurrentOrientation() {
        // Any orientation other than landscape, including undefined or square, is reported as
        // PORTRAIT.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    public String getMarketingVersion() {
        try {
            // Looks up this application's own package to read its versionName.
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failing gives an empty string instead of an exception.
            return "";
        }
    }

    public String getDeviceId() {
        // Read from the system's secure settings on each call.
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
