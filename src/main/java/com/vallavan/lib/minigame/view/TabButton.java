/*
 * Shows one game-center category as a tab. A click is handled by TabClickListener, which is handed
 * this button and reaches the category and listener stored here.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.GameCenterCategory;

/**
 * A tab of the game center for one category, shown by its name.
 */
public class TabButton extends TextView {
    public interface OnTabClickListener {
        void onTabClicked(GameCenterCategory tabData);
    }

    /**
     * Left package-private so the separate click listener class can read them.
     */
    GameCenterCategory tabData;
    OnTabClickListener onTabClickListener;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new TabClickListener(this));
    }

    public void setTabData(GameCenterCategory tabData) {
        this.tabData = tabData;
        // Set the category before showing the tab, since the tab's text comes from it.
        setText(tabData.getName());
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
}
