/*
 * A JS bridge service named "settingsService" that tells the page whether analytics tracking is
 * enabled, opens the native settings screen when asked, and keeps the page informed of later
 * tracking changes. getInitJson builds the starting state from TrackerService. call dispatches on
 * the "method" field of an incoming action. onActivate replaces the tracker-signal handler so that
 * each change is pushed through sendUpdate under the "analytics" key.
 */
package com.galvivan.vedatmilor.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.analytics.TrackerService;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.library.settings.SettingsActivity;
import com.galvivan.vedatmilor.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService
{
    private TrackerService _trackerService;
    /**
     * Null until the first onActivate; kept so that the next activation can unregister the handler
     * it added before.
     */
    private Signal.Handler<Boolean> _changeHandler = null;

    @Inject
    public SettingsApi(TrackerService trackerService)
    {
        _trackerService = trackerService;
    }

    @Override
    public String getName()
    {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        // Builds {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":<tracker
        // state>,"isSupported":true}}}}; on a JSON error it logs and returns null instead of a
        // partial object.
        JSONObject fullJson = null;

        try
        {
            JSONObject analyticsJson;
            fullJson = new JSONObject();
            JSONObject valuesJson = new JSONObject();
            fullJson.put("path", getName());

            JSONObject updateJson = new JSONObject();
            updateJson.put("isEnabled", _trackerService.getTrackerEnabled());
            // Always reported as supported; only isEnabled depends on the tracker.
            updateJson.put("isSupported", true);

            analyticsJson = new JSONObject();
            analyticsJson.put("update", updateJson);

            valuesJson.put("analytics", analyticsJson);
            fullJson.put("update", valuesJson);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            fullJson = null;
        }

        return fullJson;
    }

    @Override
    protected void call(final JsApiAction action)
    {
        try
        {
            // A missing "method" key throws JSONException, which is caught below and logged as a
            // warning rather than propagated.
            final String method = action.data.getString("method");

            if (method.equals("displaySettingsDialog"))
            {
                Activity activity = MainApplication.getCurrentActivity();
                // The intent is built on whatever activity MainApplication reports as current at
                // the moment of the call.
                Intent intent = new Intent(activity, SettingsActivity.class);

                // REORDER_TO_FRONT brings an existing SettingsActivity forward instead of stacking
                // a second one; the request code 0 is not examined anywhere in this class.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(intent, 0);
            }
            else
            {
                // Any method name other than displaySettingsDialog only logs a warning; nothing is
                // sent back to the page.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Each call removes the handler held in _changeHandler from the tracker signal, then creates
     * a fresh one, adds it and keeps it there.
     */
    @Override
    public JSONObject onActivate()
    {
        _trackerService.getTrackerEnabledSignal().remove(_changeHandler);
        _changeHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean isEnabled)
            {
                // Unlike getInitJson, the change message carries only isEnabled, and the
                // "analytics" key is passed separately to sendUpdate instead of being nested in
                // the JSON.
                JSONObject fullJson = new JSONObject();
                JSONObject updateJson = new JSONObject();

                try
                {
                    fullJson.put("path", getName());
                    updateJson.put("isEnabled", isEnabled);
                    fullJson.put("update", updateJson);
                    sendUpdate(fullJson, "analytics");
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };

        _trackerService.getTrackerEnabledSignal().add(_changeHandler);

        // The base result is returned only after the new handler is registered, so tracker changes
        // that follow activation are forwarded.
        return super.onActivate();
    }
}
