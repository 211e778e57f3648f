/*
 * When run, calls pendingDragState only if the switch is not animating, so a running animation is
 * never interrupted.
 */
package com.vallavan.lib.minigame.view;

final class SwitchCheckRunnable implements Runnable {
    final SwitchButton switchButton;

    SwitchCheckRunnable(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public final void run() {
        if(!this.switchButton.isAnimating()) {
            this.switchButton.pendingDragState();
        }
    }
}
