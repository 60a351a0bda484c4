package com.galvivan.vedatmilor.jsapi;

import org.json.JSONObject;

/**
 * One action posted by the page: the target service's path, the action type and its data.
 */
public class JsApiAction
{
    public final String path;
    public final String type;
    public final JSONObject data;

    public JsApiAction(JSONObject json)
    {
        path = json.optString("path");
        type = json.optString("type");
        // An absent "data" becomes an empty object, so a service's getString fails as "Method not found".
        JSONObject data = json.optJSONObject("data");
        this.data = data != null ? data : new JSONObject();
    }
}
