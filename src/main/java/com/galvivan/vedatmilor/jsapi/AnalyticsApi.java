/*
 * Forwards purchase and custom analytics events sent by page script to the TrackerService. The
 * bridge calls call with a JsApiAction whose data names a method and carries an event object that
 * holds a variables object. call reads these, picks one of three tracking calls by the method name
 * and passes the variables on as strings. getInitJson announces the service under its name only,
 * with no update payload. getCustomEventType maps the event name used by custom events to a
 * TrackEventType.
 */
package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.analytics.PurchaseType;
import com.galvivan.vedatmilor.analytics.TrackEventType;
import com.galvivan.vedatmilor.analytics.TrackerService;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a singleton, so the injector hands out one shared instance within its object graph.
 */
@Singleton
public class AnalyticsApi extends JsApiService
{
    /**
     * Set once by the constructor and used by every tracking branch of call.
     */
    TrackerService _trackerService;

    @Inject
    AnalyticsApi(TrackerService trackerService)
    {
        _trackerService = trackerService;
    }

    @Override
    public String getName()
    {
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject result = null;

        try
        {
            // The init payload carries only the path, which is the service's name; unlike the
            // other services here, it has no update object.
            result = new JSONObject();
            result.put("path", getName());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // On a JSON error the failure is logged and null is returned instead of a half-built
            // object.
            result = null;
        }

        return result;
    }

    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            // getString and getJSONObject throw JSONException when a key is missing, so a message
            // without method, event or event.variables ends in the catch below and nothing is
            // tracked. This holds even for an unsupported method, which then logs the catch
            // warning instead of the unsupported-method one.
            String method = action.data.getString("method");
            JSONObject event = action.data.getJSONObject("event");
            JSONObject variables = event.getJSONObject("variables");

            if (method.equals("trackPurchaseStart"))
            {
                // optString gives an empty string for any missing variable, so absent fields reach
                // the tracker as "" rather than null. The start event passes an empty purchase
                // price; the other fixed arguments are the same as in the complete branch.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                    PurchaseType.fromString(variables.optString("entitlementCategory")),
                    variables.optString("productId"),
                    "",
                    variables.optString("folioManifestId"),
                    "", // purchasePrice
                    null,
                    null,
                    variables.optString("screenId"),
                    variables.optString("stackId"),
                    variables.optString("stackTitle"),
                    variables.optString("customVariable1"),
                    variables.optString("customVariable2"),
                    variables.optString("customVariable3"),
                    variables.optString("customVariable4"),
                    variables.optString("customVariable5"),
                    variables.optString("customVariable6"),
                    variables.optString("customVariable7"),
                    variables.optString("customVariable8"),
                    variables.optString("customVariable9"),
                    variables.optString("customVariable10")
                    );
            }
            else if (method.equals("trackPurchaseComplete"))
            {
                // Same argument order as the start branch; the only differences are the event type
                // and the purchasePrice variable taken from the message.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                    PurchaseType.fromString(variables.optString("entitlementCategory")),
                    variables.optString("productId"),
                    "",
                    variables.optString("folioManifestId"),
                    variables.optString("purchasePrice"),
                    null,
                    null,
                    variables.optString("screenId"),
                    variables.optString("stackId"),
                    variables.optString("stackTitle"),
                    variables.optString("customVariable1"),
                    variables.optString("customVariable2"),
                    variables.optString("customVariable3"),
                    variables.optString("customVariable4"),
                    variables.optString("customVariable5"),
                    variables.optString("customVariable6"),
                    variables.optString("customVariable7"),
                    variables.optString("customVariable8"),
                    variables.optString("customVariable9"),
                    variables.optString("customVariable10")
                    );
            }
            else if (method.equals("trackCustomEvent"))
            {
                // The custom event name is read from the event object itself, not from its
                // variables; for example, event
                // {"analyticsEvent":"customEvent3","variables":{...}} resolves to CUSTOM_EVENT3.
                TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
                // An unrecognised name maps to null, and the event is dropped without any log
                // entry.
                if (eventType != null)
                {
                    // Custom events take no purchase type, so the argument list starts at
                    // productId and otherwise follows the purchase calls.
                    _trackerService.trackCustom(eventType,
                        variables.optString("productId"),
                        variables.optString("folioManifestId"),
                        variables.optString("purchasePrice"),
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10")
                    );
                }
            }
            else
            {
                // Unknown method names are logged and ignored; nothing is sent back to the page.
                DpsLog.w(DpsLogCategory.JS_BRIDGE,
                        "Warning: the method received from javascript is not supported by native viewer");
            }


        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }
    
    /**
     * Maps customEvent1 through customEvent10 to the matching TrackEventType by exact,
     * case-sensitive comparison. Any other string, including an empty one or "CustomEvent1", and
     * null give null.
     */
    private TrackEventType getCustomEventType(String customEventString)
    {
        TrackEventType trackEventType = null;
        if (customEventString != null)
         {
            if (customEventString.equals("customEvent1"))
                trackEventType = TrackEventType.CUSTOM_EVENT1;
            else if (customEventString.equals("customEvent2"))
                trackEventType = TrackEventType.CUSTOM_EVENT2;
            else if (customEventString.equals("customEvent3"))
                trackEventType = TrackEventType.CUSTOM_EVENT3;
            else if (customEventString.equals("customEvent4"))
                trackEventType = TrackEventType.CUSTOM_EVENT4;
            else if (customEventString.equals("customEvent5"))
                trackEventType = TrackEventType.CUSTOM_EVENT5;
            else if (customEventString.equals("customEvent6"))
                trackEventType = TrackEventType.CUSTOM_EVENT6;
            else if (customEventString.equals("customEvent7"))
                trackEventType = TrackEventType.CUSTOM_EVENT7;
            else if (customEventString.equals("customEvent8"))
                trackEventType = TrackEventType.CUSTOM_EVENT8;
            else if (customEventString.equals("customEvent9"))
                trackEventType = TrackEventType.CUSTOM_EVENT9;
            else if (customEventString.equals("customEvent10"))
                trackEventType = TrackEventType.CUSTOM_EVENT10;
        }

        return trackEventType;
    }
}
