package com.vallavan.lib.minigame.view.dialog;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    final CustomCoinDialog dialog;

    VideoClickListener(CustomCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog always shows the granted state, where this button is the confirm button.
        dialog.exit();
    }
}
