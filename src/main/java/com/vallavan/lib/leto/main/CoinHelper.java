package com.vallavan.lib.leto.main;

import android.app.Activity;

import com.vallavan.lib.minigame.view.dialog.CustomCoinDialog;

/**
 * The coins the player collected in this game, as the game reports them through its AppService.
 * On close they are shown in the coin dialog.
 */
final class CoinHelper {
    private final String appId;
    int coinCount;

    CoinHelper(String appId) {
        this.appId = appId;
    }

    void addCoins(int coins) {
        coinCount += coins;
    }

    int getCoinCount() {
        return coinCount;
    }

    /** Shows the coin dialog; the callback runs once the player is done with it. */
    void showExitDialog(Activity activity, CoinDialogCallback callback) {
        new CustomCoinDialog(activity, appId, coinCount, callback).show();
    }
}
