package com.vallavan.lib.leto.widget;

import android.os.SystemClock;
import android.view.View;

public class ClickGuard {
    /** Clicks closer than this to the last handled one are dropped. */
    public static final long GUARD_MILLIS = 500;

    /**
     * A click listener that drops repeated clicks: once onClicked returns true, the clicks of the
     * next {@link #GUARD_MILLIS} are ignored.
     */
    public static abstract class GuardedOnClickListener implements View.OnClickListener {
        private long lastClickTime = -GUARD_MILLIS;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < GUARD_MILLIS) {
                return;
            }
            if (onClicked()) {
                lastClickTime = now;
            }
        }

        public abstract boolean onClicked();
    }
}
