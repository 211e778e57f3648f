/*
 * Passes the server's answer to an add-coin request back to CustomCoinDialog: the amount it added
 * on success, or the dialog's own failure message otherwise. The callback's own loading display is
 * switched off.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class AddCoinCallback extends HttpCallbackDecode<JsonObject> {
    final CustomCoinDialog dialog;

    AddCoinCallback(CustomCoinDialog dialog, Context context) {
        super(context, null);
        setShowLoading(false);
        this.dialog = dialog;
    }

    /**
     * The server answers the coins it added.
     */
    @Override
    public final void onDataSuccess(JsonObject data) {
        dialog.onCoinAdded(data.get("add_coin").getAsInt());
    }

    @Override
    public final void onFailure(String code, String message) {
        // The server's code and message are dropped; the dialog shows its own text instead.
        dialog.onCoinAddFailed(dialog._leto_mgc_video_add_coin_failed);
    }
}
