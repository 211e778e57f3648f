package com.pelnefen.game.cgc.bean;

import android.content.Context;

import com.pelnefen.game.cgc.LetoCGC;

/**
 * A request of a logged-in user: the common parameters with the user's guid and token, taken
 * from LetoCGC when made.
 */
public class GameRequestBean extends CommonParamsBean {
    private String guid;
    private String token;

    public GameRequestBean(Context context) {
        super(context);
        guid = LetoCGC.getCGCGuid();
        token = LetoCGC.getYikeToken();
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
