/*
 * A single no-argument callback that returns nothing.
 */
package com.vallavan.lib.minigame.view;

public interface SimpleCallback {
    void onCallback();

}
