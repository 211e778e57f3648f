package com.pelnefen.game.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtil {
    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * A JSON object of strings ({"name": "value", ...}) to a map, e.g. request headers; null or
     * empty gives an empty map.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        Map<String, String> map = null;
        if (json != null && !json.isEmpty()) {
            map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return map == null ? new HashMap<String, String>() : map;
    }

    /**
     * Runs the request in the background; the callback reads the body (the file) as it streams in.
     */
    public static void downLoadFile(Request request, Callback callback) {
        getClient().newCall(request).enqueue(callback);
    }
}
