package com.pelnefen.game.base.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Decodes the server's answer {"code": "200", "msg": "...", "data": ...}: code 200 hands the data,
 * as T, to {@link #onDataSuccess}; any other code, or an answer that does not parse, goes to
 * {@link #onFailure(String, String)}.
 *
 * @param <T> the type of "data"; given as dataType, or else read from the subclass's type argument
 */
public abstract class HttpCallbackDecode<T> extends YikeHttpCallback {
    public static final String CODE_SUCCESS = "200";

    private final Type dataType;

    public HttpCallbackDecode(Context context, Type dataType) {
        super(context);
        this.dataType = dataType != null ? dataType : typeArgument();
    }

    private Type typeArgument() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public abstract void onDataSuccess(T data);

    @Override
    public void onSuccess(String response) {
        T data;
        String code;
        String msg;
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            code = json.has("code") ? json.get("code").getAsString() : "";
            msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            JsonElement dataJson = json.get("data");
            data = CODE_SUCCESS.equals(code) && dataJson != null ? new Gson().<T>fromJson(dataJson, dataType) : null;
        } catch (RuntimeException e) {
            onFailure("-1", "bad response: " + e.getMessage());
            return;
        }
        if (CODE_SUCCESS.equals(code)) {
            onDataSuccess(data);
        } else {
            onFailure(code, msg);
        }
    }
}
