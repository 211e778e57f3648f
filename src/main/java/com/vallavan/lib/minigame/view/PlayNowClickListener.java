/*
 * Handles a guarded click on a PlayNowButton. A game with a package URL is handed to the jump
 * listener; otherwise a toast from the string resource leto_game_not_online is shown.
 */
package com.vallavan.lib.minigame.view;

import android.text.TextUtils;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

final class PlayNowClickListener extends ClickGuard.GuardedOnClickListener {
    final PlayNowButton button;

    PlayNowClickListener(PlayNowButton button) {
        this.button = button;
    }

    @Override
    public final boolean onClicked() {
        LetoTrace.d(PlayNowButton.TAG, "click game=" + button.game.getId());
        // A null or empty package URL takes the toast path.
        if (!TextUtils.isEmpty(button.game.getPackageurl())) {
            if (button.jumpListener != null) {
                // The position is reported one-based, so list position 0 becomes 1. When no jump
                // listener is set, nothing happens.
                button.reportItem.setPosition(button.position + 1);
                button.jumpListener.onJump(button.game, button.reportItem);
            }
        } else {
            ToastUtil.s(button.getContext(), MResource.getIdByName(button.getContext(), "R.string.leto_game_not_online"));
        }

        return true;
    }
}
