/*
 * Advances SwitchButton's animationState when an animation finishes and schedules a redraw, so the
 * next animation starts from the right state.
 */
package com.vallavan.lib.minigame.view;

import android.animation.Animator;

final class SwitchAnimatorListener implements Animator.AnimatorListener {
    final SwitchButton switchButton;

    SwitchAnimatorListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // State 1 moves to 2 with line color 0 and full radius. State 2 stays as it is. States 3
        // and 4 return to 0, and 4 also notifies. State 5 flips checked before notifying. Any
        // other state, such as 0, is ignored.
        switch (switchButton.animationState) {
            case 1:
                switchButton.animationState = 2;
                switchButton.currentState.lineColor = 0;
                switchButton.currentState.radius = switchButton.maxRadius;
                switchButton.postInvalidate();
                break;
            case 2:
                break;
            case 3:
                switchButton.animationState = 0;
                switchButton.postInvalidate();
                break;
            case 4:
                switchButton.animationState = 0;
                switchButton.postInvalidate();
                switchButton.notifyCheckedChanged();
                break;
            case 5:
                // The checked value flips only here, when the state-5 animation ends, so listeners
                // notified below see the new value.
                switchButton.checked = !switchButton.checked;
                switchButton.animationState = 0;
                switchButton.postInvalidate();
                switchButton.notifyCheckedChanged();
                break;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) { }

    @Override
    public final void onAnimationRepeat(Animator animator) { }
}
