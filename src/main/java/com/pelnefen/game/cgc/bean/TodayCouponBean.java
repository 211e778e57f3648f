package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Asks for today's coupon of a game.
 */
public class TodayCouponBean extends GameRequestBean {
    private String gameId;

    public TodayCouponBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
