package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Erases the user's entry of today's rank list.
 */
public class EraseRankBean extends GameRequestBean {
    public EraseRankBean(Context context) {
        super(context);
    }
}
