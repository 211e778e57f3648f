package com.vallavan.lib.leto.utils;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtil {
    /**
     * Turns a JSON object into URL query parameters: {"a":1,"b":"x y"} -> "a=1&b=x%20y".
     *
     * @return the query, or "" when json is not a JSON object
     */
    public static String getMapParams(String json) {
        StringBuilder params = new StringBuilder();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (params.length() > 0) {
                    params.append('&');
                }
                params.append(Uri.encode(key)).append('=').append(Uri.encode(object.optString(key)));
            }
        } catch (JSONException e) {
            return "";
        }
        return params.toString();
    }
}
