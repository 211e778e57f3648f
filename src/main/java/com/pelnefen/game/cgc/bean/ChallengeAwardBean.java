package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Marks the challenge award of a game as claimed.
 */
public class ChallengeAwardBean extends GameRequestBean {
    private String gameId;

    public ChallengeAwardBean(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
