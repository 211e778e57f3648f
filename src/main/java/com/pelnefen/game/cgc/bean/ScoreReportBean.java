package com.pelnefen.game.cgc.bean;

import android.content.Context;

import com.pelnefen.game.cgc.model.YikeScoreReport;

/**
 * A score report; auth is the upper-case MD5 of requestId and the game's key.
 */
public class ScoreReportBean extends GameRequestBean {
    private String requestId;
    private String auth;
    private YikeScoreReport actions;

    public ScoreReportBean(Context context) {
        super(context);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setActions(YikeScoreReport actions) {
        this.actions = actions;
    }
}
