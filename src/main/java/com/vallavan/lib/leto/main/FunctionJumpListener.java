/*
 * Jump listener for FunctionActivity. A finished download is only logged. A successful launch and
 * an error both log a line and then finish the activity, so the activity closes whichever way the
 * jump ends.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;

final class FunctionJumpListener implements IJumpListener {
    final FunctionActivity activity;

    FunctionJumpListener(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloaded(String path) {
        Log.d(FunctionActivity.TAG, "onDownloaded");
    }

    @Override
    public final void onLaunched() {
        LetoTrace.d(FunctionActivity.TAG, "onLaunched");
        this.activity.finish();
    }

    @Override
    public final void onError(JumpError error, String message) {
        LetoTrace.d(FunctionActivity.TAG, "onError: " + message);
        this.activity.finish();
    }
}
