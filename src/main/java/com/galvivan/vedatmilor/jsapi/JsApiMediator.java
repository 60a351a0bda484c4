/*
 * Connects a WebView page to the native services kept in _services, keyed by each service's name.
 * The constructor turns on JavaScript and installs a Bridge under "jsApi". Each postMessage call
 * is moved to the UI thread and handed to onMessage. A message of the ready type activates every
 * registered service and answers with their init objects as one array; a message of the actions
 * type sends each action to the service whose name equals its path. Answers and service updates go
 * back as a window CustomEvent whose detail is the JSON. Subclasses supply both event type names
 * and fill _services.
 */
package com.galvivan.vedatmilor.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges a WebView's page to native JsApiServices: messages come in through the "jsApi" object,
 * answers and updates go out as DOM CustomEvents.
 */
public abstract class JsApiMediator
{
    /**
     * A LinkedHashMap keeps insertion order, so the ready answer lists init objects in the order
     * the subclass registered its services. A second put under the same name replaces the first
     * service.
     */
    protected final Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    private final WebView _webView;
    @Inject
    ThreadUtils _threadUtils;

    public JsApiMediator(WebView webView)
    {
        // Fills this class's and the subclass's @Inject fields, so the subclass constructor can use them right after super.
        ((MainApplication) webView.getContext().getApplicationContext()).getApplicationGraph().inject(this);

        _webView = webView;
        _webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added in the constructor, before any caller can load a page, so the page
        // finds "jsApi" when its scripts run.
        _webView.addJavascriptInterface(new Bridge(), "jsApi");
    }

    protected abstract String getJsApiReadyEventType();

    protected abstract String getJsApiActionsEventType();

    /** The page's "jsApi" object; public so the bridge can reach its method by reflection. */
    public final class Bridge
    {
        /**
         * The WebView calls this on a background thread rather than the UI thread, so the work is
         * posted to the UI thread.
         */
        @JavascriptInterface
        public void postMessage(final String type, final String json)
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onMessage(type, json);
                }
            });
        }
    }

    private void onMessage(String type, String json)
    {
        if (getJsApiReadyEventType().equals(type))
        {
            JSONArray inits = new JSONArray();
            for (JsApiService service : _services.values())
            {
                // activate also records this mediator in the service, so later sendUpdate calls
                // from that service reach this page as well; a null init is left out of the array.
                JSONObject init = service.activate(this);
                if (init != null)
                {
                    inits.put(init);
                }
            }
            dispatchEvent(getJsApiReadyEventType(), inits.toString());
        }
        else if (getJsApiActionsEventType().equals(type))
        {
            JSONArray actions;
            try
            {
                // The message must be a JSON array of action objects, such as
                // [{"path":"x","type":"y","data":{}}]. Anything else is logged and the whole
                // message is dropped.
                actions = new JSONArray(json);
            }
            catch (JSONException e)
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Malformed actions message");
                return;
            }
            for (int i = 0; i < actions.length(); i++)
            {
                // A bad element or an unknown path skips only that action; the rest of the array
                // is still handled.
                JSONObject actionJson = actions.optJSONObject(i);
                if (actionJson == null)
                {
                    DpsLog.w(DpsLogCategory.JS_BRIDGE, "Dropped an action that is not an object");
                    continue;
                }
                JsApiAction action = new JsApiAction(actionJson);
                JsApiService service = _services.get(action.path);
                if (service == null)
                {
                    DpsLog.w(DpsLogCategory.JS_BRIDGE, "No service for path %s", action.path);
                    continue;
                }
                service.call(action);
            }
        }
        else
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown message type %s", type);
        }
    }

    // An update reaches the page as a one-element array under the actions event type.
    void sendUpdate(JSONObject json)
    {
        dispatchEvent(getJsApiActionsEventType(), new JSONArray().put(json).toString());
    }

    private void dispatchEvent(String type, String json)
    {
        // quote escapes the type, and the JSON is placed unchanged as a script literal. For type
        // "LibraryAPIReady" and "[]" this gives window.dispatchEvent(new
        // CustomEvent("LibraryAPIReady", {detail: []}));.
        final String script = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(type) + ", {detail: " + json + "}));";
        // evaluateJavascript must run on the UI thread, and sendUpdate can be called from any
        // thread, so the script is posted there.
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _webView.evaluateJavascript(script, null);
            }
        });
    }
}
