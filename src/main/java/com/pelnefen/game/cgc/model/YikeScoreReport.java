package com.pelnefen.game.cgc.model;

/**
 * The score that a game reports at the end of a play.
 */
public class YikeScoreReport {
    private String gameId;
    private int score;

    public YikeScoreReport(String gameId, int score) {
        this.gameId = gameId;
        this.score = score;
    }
}
