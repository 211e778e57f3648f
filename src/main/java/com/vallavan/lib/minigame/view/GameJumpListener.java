package com.vallavan.lib.minigame.view;

import com.vallavan.lib.minigame.bean.GameModel;
import com.vallavan.lib.minigame.bean.ReportItem;

/**
 * Told which game a game-center widget opens, and where it was clicked.
 */
public interface GameJumpListener {
    void onJump(GameModel game, ReportItem reportItem);
}
