package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Adds (opType 1 or 5) or takes (opType 0) coin one; auth is the upper-case MD5 of requestId and the game's key.
 */
public class CoinOneUpdateBean extends GameRequestBean {
    private int opType;
    private String requestId;
    private String auth;
    private int gameCoinOne;

    public CoinOneUpdateBean(Context context) {
        super(context);
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }
}
