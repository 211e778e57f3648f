package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Asks for the gamers to match with in a game.
 */
public class MatchmakeBean extends GameRequestBean {
    private String gameId;

    public MatchmakeBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
