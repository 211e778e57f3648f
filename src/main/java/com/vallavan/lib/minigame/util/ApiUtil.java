package com.vallavan.lib.minigame.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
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
        MGCApiUtil.post(context, URL_SPEND_COIN, params, callback);
    }
}
