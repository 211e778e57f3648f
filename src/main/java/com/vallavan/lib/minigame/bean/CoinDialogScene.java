/*
 * Two dialog scenes, each carrying a fixed int code (0 and 1) that getValue returns.
 */
package com.vallavan.lib.minigame.bean;

public enum CoinDialogScene {
    PLAYGAME(0),
    SIGNIN(1);

    final int nativeInt;

    CoinDialogScene(int value) {
        this.nativeInt = value;
    }

    public final int getValue() {
        return nativeInt;
    }
}
