/*
 * Keeps the analytics opt-in flag in a private preferences file and turns tracking calls into
 * debug log lines. Both public track methods pass alternating name/value pairs plus custom
 * variables to track, which drops everything while the flag is off and otherwise collects the
 * non-empty values in order and logs them under the ANALYTICS category. Changing the flag writes
 * it and dispatches the new value on the enabled signal.
 */
package com.galvivan.vedatmilor.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The usage-analytics opt-in and the hits it lets through, written to the ANALYTICS log. */
@Singleton
public class TrackerService {
    private static final String PREFS = "analytics";
    private static final String KEY_ENABLED = "trackerEnabled";

    private final SharedPreferences _prefs;
    private final Signal<Boolean> _trackerEnabledSignal;

    @Inject
    public TrackerService(Context context, SignalFactory signalFactory) {
        _prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        _trackerEnabledSignal = signalFactory.createSignal();
    }

    /** Off until the user opts in. */
    public boolean getTrackerEnabled() {
        return _prefs.getBoolean(KEY_ENABLED, false);
    }

    public void setTrackerEnabled(boolean enabled) {
        // Only a real change is written and signalled: calling setTrackerEnabled(true) twice
        // dispatches once. apply writes to disk in the background, but getTrackerEnabled sees the
        // new value at once.
        if (enabled != getTrackerEnabled()) {
            _prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
            _trackerEnabledSignal.dispatch(enabled);
        }
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    public void trackFolioPurchaseExtra(TrackEventType event, PurchaseType purchaseType, String productId,
            String folioTitle, String folioManifestId, String purchasePrice, String publicationDate,
            String issueNumber, String screenId, String stackId, String stackTitle, String... customVariables) {
        // A null purchase type becomes a null value, which put then leaves out of the hit.
        track(event, customVariables, "purchaseType", purchaseType == null ? null : purchaseType.name(),
                "productId", productId, "folioTitle", folioTitle, "folioManifestId", folioManifestId,
                "purchasePrice", purchasePrice, "publicationDate", publicationDate, "issueNumber", issueNumber,
                "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle);
    }

    public void trackCustom(TrackEventType event, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle, String... customVariables) {
        track(event, customVariables, "productId", productId, "folioManifestId", folioManifestId,
                "purchasePrice", purchasePrice, "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle);
    }

    // namesAndValues alternate name, value; empty values are left out of the hit.
    private void track(TrackEventType event, String[] customVariables, String... namesAndValues) {
        if (!getTrackerEnabled()) {
            return;
        }
        // Insertion order is kept, so the log lists the fixed fields first and the custom
        // variables after them.
        Map<String, String> variables = new LinkedHashMap<String, String>();
        // The i + 1 bound skips a trailing name that has no value; a later pair with the same name
        // would overwrite an earlier one.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            put(variables, namesAndValues[i], namesAndValues[i + 1]);
        }
        // Custom variables are numbered by position from 1 and empty ones are skipped without
        // renumbering: {"a", "", "c"} gives customVariable1=a and customVariable3=c.
        for (int i = 0; customVariables != null && i < customVariables.length; i++) {
            put(variables, "customVariable" + (i + 1), customVariables[i]);
        }
        DpsLog.d(DpsLogCategory.ANALYTICS, "%s %s", event, variables);
    }

    private static void put(Map<String, String> variables, String name, String value) {
        if (value != null && !value.isEmpty()) {
            variables.put(name, value);
        }
    }
}
