/*
 * Reports the application's identity and versions to page script at start-up, and answers its
 * questions about whether a URL can be handed to another app. getInitJson fills the update from
 * DeviceUtils and the viewer version. call replies to canOpenURL through sendUpdate, using
 * ExternalIntentHandler via canUrlBeOpened.
 */
package com.galvivan.vedatmilor.jsapi;

import android.net.Uri;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.utils.DeviceUtils;
import com.galvivan.vedatmilor.utils.ExternalIntentHandler;
import com.google.common.base.Strings;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  A JsApiService which allows the web code within the library JS Api to get configuration
 */
public class ConfigurationApi extends JsApiService
{
    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;

    @Override
    public String getName()
    {
        return "configurationService";
    }

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler)
    {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject result = null;
        try
        {
            result = new JSONObject();
            JSONObject update = new JSONObject();

            result.put("path", getName());
            update.put("applicationID", _deviceUtils.getApplicationId());
            update.put("applicationVersion", _deviceUtils.getMarketingVersion());
            update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());

            result.put("update", update);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // Logs the error and returns null rather than a partly filled object.
            result = null;
        }
        return result;
    }

    @Override
    protected void call(final JsApiAction action)
    {
        try {
            String method = action.data.getString("method");
            if (method.equals("canOpenURL"))
            {
                // Both keys are required: getString throws when either one is missing, which lands
                // in the catch and sends no reply. An empty url or callbackId is also dropped
                // silently, so the page's callback is never answered.
                String urlToCheck = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");
                if (!Strings.isNullOrEmpty(urlToCheck) && !Strings.isNullOrEmpty(callbackId))
                {
                    // The reply echoes the callbackId so the script can match it to its request,
                    // and it carries no path; for example,
                    // {"update":{"callbackId":"c1","urlCanBeOpened":false}}.
                    JSONObject result = new JSONObject();
                    JSONObject update = new JSONObject();
                    update.put("callbackId", callbackId);
                    update.put("urlCanBeOpened", canUrlBeOpened(urlToCheck));
                    result.put("update", update);

                    sendUpdate(result);
                }
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Parses the string into a Uri and asks the intent handler whether it can open it; any
     * exception from parsing or from the check yields false.
     */
    private boolean canUrlBeOpened(String url)
    {
        boolean canBeOpened = false;
        
        try
        {
            Uri uri = Uri.parse(url);
            canBeOpened = _externalIntentHandler.canHandleUri(uri);
        }
        catch (Exception e)
        {
            // a URL that cannot be checked counts as not openable
        }

        return canBeOpened;
    }
}
