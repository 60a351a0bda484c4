/*
 * Loads the bundled settings.json once, when the singleton is constructed, and answers every
 * lookup from the parsed object. getBoolean tells an unset key apart from false, and the viewer
 * check below is true only when the GenericViewer key is true.
 */
package com.galvivan.vedatmilor.configuration;

import android.content.Context;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's settings, read once from assets/settings.json. */
@Singleton
public class SettingsService {
    static final String SETTINGS_ASSET = "settings.json";

    private final JSONObject _settings;

    @Inject
    public SettingsService(Context context) {
        _settings = read(context);
    }

    /** Null when the key is unset. */
    public Boolean getBoolean(String key) {
        // isNull covers both a missing key and an explicit JSON null. Otherwise optBoolean gives
        // true for a boolean true or the string "true" in any case and false for anything else, so
        // "GenericViewer": "yes" reads as false.
        return _settings.isNull(key) ? null : _settings.optBoolean(key);
    }

    public boolean isAdobeContentViewer() {
        // Comparing against Boolean.TRUE treats an unset key the same as false.
        return Boolean.TRUE.equals(getBoolean("GenericViewer"));
    }

    // A missing or malformed file counts as no settings.
    private static JSONObject read(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            DpsLog.w(DpsLogCategory.LIBRARY, e, "No settings read from %s", SETTINGS_ASSET);
            return new JSONObject();
        }
    }
}
