package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A message shown over the ladder game, white on dark grey; touches on it go no further.
 */
public class LadderToastView extends TextView {
    public LadderToastView(Context context) {
        this(context, null);
    }

    public LadderToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF333333);
        setTextColor(Color.WHITE);
        setOnTouchListener(new LadderToastTouchListener(this));
    }
}
