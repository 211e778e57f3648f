/*
 * On each animation frame, interpolates SwitchButton's currentState from the animator's value and
 * requests a redraw. States 1, 3 and 4 blend between startState and endState. State 5 moves the
 * button and derives colors and radius from where it sits between minButtonX and maxButtonX.
 */
package com.vallavan.lib.minigame.view;

import android.animation.ValueAnimator;

final class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwitchButton switchButton;

    SwitchAnimatorUpdateListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Used as the blend factor t: at t 0 the fields take their start values, and at t 1 their
        // end values.
        float rawValue = (float) valueAnimator.getAnimatedValue();
        switch (switchButton.animationState) {
            case 1:
            case 3:
            case 4:
                switchButton.currentState.lineColor = (int) switchButton.argbEvaluator
                        .evaluate(rawValue, switchButton.startState.lineColor, switchButton.endState.lineColor);

                float startRadius = switchButton.startState.radius;
                // A linear blend: for example, start radius 10, end radius 30 and t 0.25 give 15.
                switchButton.currentState.radius = startRadius + (switchButton.endState.radius - startRadius) * rawValue;

                // In state 1 the button does not move; only states 3 and 4 move it.
                if (switchButton.animationState != 1) {
                    float startX = switchButton.startState.buttonX;
                    switchButton.currentState.buttonX = startX + (switchButton.endState.buttonX - startX) * rawValue;
                }

                switchButton.currentState.stateColor = (int) switchButton.argbEvaluator
                        .evaluate(rawValue, switchButton.startState.stateColor, switchButton.endState.stateColor);
                switchButton.postInvalidate();
                break;
            case 5:
                switchButton.currentState.buttonX = switchButton.startState.buttonX + (switchButton.endState.buttonX - switchButton.startState.buttonX) * rawValue;
                // percent is the button's place along its track. For example, min 10, max 50 and x
                // 30 give 0.5, so the radius is half of maxRadius and both colors are halfway.
                float percent = (switchButton.currentState.buttonX - switchButton.minButtonX) / (switchButton.maxButtonX - switchButton.minButtonX);
                switchButton.currentState.stateColor = (int) switchButton.argbEvaluator
                        .evaluate(percent, switchButton.uncheckedColor, switchButton.checkedColor);
                switchButton.currentState.radius = switchButton.maxRadius * percent;
                switchButton.currentState.lineColor = (int) switchButton.argbEvaluator
                        .evaluate(percent, 0, switchButton.checkedLineColor);
                switchButton.postInvalidate();
                break;
            // Any other state only redraws.
            default:
                switchButton.postInvalidate();
                break;
        }
    }
}
