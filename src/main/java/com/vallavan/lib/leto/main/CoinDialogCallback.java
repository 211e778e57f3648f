package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.view.dialog.CustomCoinDialog;

/**
 * When the coin dialog of the close button is done, the game exits as without it.
 */
final class CoinDialogCallback implements CustomCoinDialog.DoneListener {
    final LetoActivityClickListener listener;

    CoinDialogCallback(LetoActivityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDone() {
        if (Leto.getInstance().getLetoPlayedDurationListener() != null) {
            Leto.getInstance().getLetoPlayedDurationListener().getPlayedDurations(this.listener.activity.appConfig.getAppId(), 0);
        }
        this.listener.activity.onDurationReported();
    }
}
