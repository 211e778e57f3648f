/*
 * A logged-in request that adds one amount, gameCoinTwo, to the common parameters and the guid and
 * token set in GameRequestBean's constructor.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Exchanges (takes) coin two.
 */
public class CoinTwoExchangeBean extends GameRequestBean {
    private int gameCoinTwo;

    public CoinTwoExchangeBean(Context context) {
        super(context);
    }

    public void setGameCoinTwo(int gameCoinTwo) {
        this.gameCoinTwo = gameCoinTwo;
    }
}
