package com.galvivan.vedatmilor.jsapi;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native service reachable from a page through a JsApiMediator under the path getName().
 */
public abstract class JsApiService
{
    // Weak, so a mediator (and its WebView) is not kept alive by a singleton service.
    private final Set<JsApiMediator> _mediators =
        Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<JsApiMediator, Boolean>()));

    public abstract String getName();

    protected JSONObject getInitJson()
    {
        try
        {
            return new JSONObject().put("path", getName());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            return null;
        }
    }

    protected void call(JsApiAction action)
    {
        DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
    }

    /**
     * Called when a page announces it is ready; returns the service's init JSON.
     */
    public JSONObject onActivate()
    {
        return getInitJson();
    }

    final JSONObject activate(JsApiMediator mediator)
    {
        _mediators.add(mediator);
        return onActivate();
    }

    protected void sendUpdate(JSONObject json)
    {
        List<JsApiMediator> mediators;
        synchronized (_mediators)
        {
            mediators = new ArrayList<JsApiMediator>(_mediators);
        }
        for (JsApiMediator mediator : mediators)
        {
            mediator.sendUpdate(json);
        }
    }

    /**
     * Sends {"path": name, "update": {key: json without its "path"}}.
     */
    protected void sendUpdate(JSONObject json, String key)
    {
        try
        {
            JSONObject inner = new JSONObject(json.toString());
            inner.remove("path");
            sendUpdate(new JSONObject().put("path", getName()).put("update", new JSONObject().put(key, inner)));
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }
}
