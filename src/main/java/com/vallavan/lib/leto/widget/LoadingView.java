package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Covers a game's page while the game is made ready; hidden once it is (or fails).
 */
public class LoadingView extends TextView {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
