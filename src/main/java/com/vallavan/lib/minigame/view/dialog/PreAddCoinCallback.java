package com.vallavan.lib.minigame.view.dialog;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class PreAddCoinCallback extends HttpCallbackDecode<JsonObject> {
    final CustomCoinDialog dialog;

    PreAddCoinCallback(CustomCoinDialog dialog, Context context) {
        super(context, null);
        // The dialog keeps its own loading dialog up until the coins are added.
        setShowLoading(false);
        this.dialog = dialog;
    }

    /**
     * The server answers the coins it grants and their sign, which addCoin sends back.
     */
    @Override
    public final void onDataSuccess(JsonObject data) {
        dialog.addCoin(data.get("sign").getAsString(), data.get("coin").getAsInt());
    }

    @Override
    public final void onFailure(String code, String message) {
        dialog.onCoinAddFailed(dialog._leto_mgc_video_coin_failed);
    }
}
