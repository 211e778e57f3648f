package com.pelnefen.game.cgc.bean;

/**
 * The user info that the server creates or finds for this device: the guid and token that the
 * user's requests send, and when the token expires (milliseconds since the epoch).
 */
public class UserInfoBean {
    private String guid;
    private String token;
    private long tokenExpireTime;

    public String getGuid() {
        return guid;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }
}
