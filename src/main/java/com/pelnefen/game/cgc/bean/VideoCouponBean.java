package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Claims today's coupon of a game after a watched video.
 */
public class VideoCouponBean extends GameRequestBean {
    private String gameId;
    private String couponId;

    public VideoCouponBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
