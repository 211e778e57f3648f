/*
 * On click, writes the game's one-based position into its report item (position 0 becomes 1). It
 * then passes the game and the report item to the jump listener if one is set; the position is
 * written even when there is no listener.
 */
package com.vallavan.lib.minigame.view;

import android.view.View;

final class RankTopGameClickListener implements View.OnClickListener {
    final RankTopGame game;

    RankTopGameClickListener(RankTopGame game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        game.reportItem.setPosition(game.position + 1);
        if (game.jumpListener != null) {
            game.jumpListener.onJump(game.game, game.reportItem);
        }
    }
}
