package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Asks for the user's coin flow records.
 */
public class FlowRecordBean extends GameRequestBean {
    public FlowRecordBean(Context context) {
        super(context);
    }
}
