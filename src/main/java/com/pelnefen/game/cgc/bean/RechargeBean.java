package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * A recharge of the item typeId of a recharge list.
 */
public class RechargeBean extends GameRequestBean {
    private int typeId;
    private String type;

    public RechargeBean(Context context) {
        super(context);
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
