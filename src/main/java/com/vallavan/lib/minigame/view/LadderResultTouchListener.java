/*
 * Returns true for every event, so the view it is set on consumes all touches and its own
 * onTouchEvent handling is skipped.
 */
package com.vallavan.lib.minigame.view;

import android.view.MotionEvent;
import android.view.View;

final class LadderResultTouchListener implements View.OnTouchListener {
    final LadderResultView resultView;

    LadderResultTouchListener(LadderResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
