package com.vallavan.lib.leto.mgc.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.http.YikeHttpCallback;

/**
 * The mini-game coin server: coins are granted in two steps, preAddCoin (the server works out
 * the coins and signs them) then addCoin with that sign. Times are in seconds; scene is 1 for no
 * video, 2 for a video and 3 for a video on a high-coin offer.
 */
public class MGCApiUtil {
    private static final String URL_PRE_ADD_COIN = "http://api.example/mgc/coin/preAddCoin";
    private static final String URL_ADD_COIN = "http://api.example/mgc/coin/addCoin";
    private static final String URL_REPORT_THIRDPARTY_MINTAGE = "http://api.example/mgc/coin/reportThirdpartyMintage";

    public static void preAddCoin(Context context, String appId, int todayTime, int gameTime, int scene, YikeHttpCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("app_id", appId);
        params.addProperty("today_time", todayTime);
        params.addProperty("game_time", gameTime);
        params.addProperty("scene", scene);
        post(context, URL_PRE_ADD_COIN, params, callback);
    }

    public static void addCoin(Context context, String appId, int coin, String sign, int scene, YikeHttpCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("app_id", appId);
        params.addProperty("coin", coin);
        params.addProperty("sign", sign);
        params.addProperty("scene", scene);
        post(context, URL_ADD_COIN, params, callback);
    }

    /**
     * Tells the server about coins that the host's own coin system minted; the answer is not used.
     */
    public static void reportThirdpartyMintage(Context context, String appId, int gameTime, int coin, int scene) {
        JsonObject params = new JsonObject();
        params.addProperty("app_id", appId);
        params.addProperty("game_time", gameTime);
        params.addProperty("coin", coin);
        params.addProperty("scene", scene);
        post(context, URL_REPORT_THIRDPARTY_MINTAGE, params, null);
    }

    /** Posts params as JSON to url. */
    public static void post(Context context, String url, JsonObject params, HttpCallback callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.putJsonParams(params.toString());
        new RxVolley.Builder()
                .url(url)
                .params(httpParams)
                .contentType(RxVolley.CONTENT_TYPE_JSON)
                .httpMethod(RxVolley.METHOD_POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }
}
