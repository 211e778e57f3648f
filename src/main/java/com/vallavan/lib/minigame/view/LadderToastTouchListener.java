/*
 * Returns true for every event, so the view it is set on consumes all touches and its own
 * onTouchEvent handling is skipped.
 */
package com.vallavan.lib.minigame.view;

import android.view.MotionEvent;
import android.view.View;

final class LadderToastTouchListener implements View.OnTouchListener {
    final LadderToastView toastView;

    LadderToastTouchListener(LadderToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
