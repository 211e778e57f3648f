package com.vallavan.lib.minigame.view.dialog;

import android.view.View;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

final class AuxClickListener implements View.OnClickListener {
    final CustomCoinDialog dialog;

    AuxClickListener(CustomCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // On a high-coin offer this button reads "close"; otherwise it takes the coins without a
        // video, from the host's coin system when it has one, else from the coin server.
        if (dialog._highCoin) {
            dialog.exit();
        } else if (MGCSharedModel.thirdpartyCoin) {
            dialog.addThirdpartyCoin(dialog._addCoin);
        } else {
            dialog.preAddCoin();
        }
    }
}
