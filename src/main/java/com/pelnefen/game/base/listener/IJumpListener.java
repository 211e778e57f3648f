package com.pelnefen.game.base.listener;

/**
 * Told how a jump to a mini-game ends: its package downloaded, the game launched, or an error.
 */
public interface IJumpListener {
    void onDownloaded(String path);

    void onLaunched();

    void onError(JumpError error, String message);
}
