package com.vallavan.lib.minigame.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.http.YikeHttpCallback;

public class ApiUtil {
    private static final String URL_SPEND_COIN = "http://api.example/mgc/coin/spendCoin";

    /**
     * Spends coin coins of the player in the game gameId; type says what they pay for (12: a
     * ladder ticket). The server answers with the balance left, or a failure when it is too small.
     */
    public static void spendCoin(Context context, String gameId, int type, int coin, YikeHttpCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("game_id", gameId);
        params.addProperty("type", type);
        params.addProperty("coin", coin);
        HttpParams httpParams = new HttpParams();
        httpParams.putJsonParams(params.toString());
        new RxVolley.Builder()
                .url(URL_SPEND_COIN)
                .params(httpParams)
                .contentType(RxVolley.CONTENT_TYPE_JSON)
                .httpMethod(RxVolley.METHOD_POST)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }
}
