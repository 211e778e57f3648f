package com.vallavan.lib.leto.main;

import android.app.Activity;

/**
 * The coins a player collected in a game, offered by the coin dialog when the game is closed.
 * The game center (minigame) brings the dialog; LetoActivity uses a helper once one is set.
 */
interface CoinHelper {
    int getCoinCount();

    /** Shows the coin dialog; the callback runs once the player is done with it. */
    void showExitDialog(Activity activity, CoinDialogCallback callback);
}
