package com.pelnefen.game.cgc;

import android.text.TextUtils;

/**
 * The CGC login state of this process: the user's guid and token that the server handed out
 * (see ApiUtil.createOrGetUserInfo), the time the token stops being valid, and the game id of the
 * last match.
 */
public class LetoCGC {
    private static String guid;
    private static String token;
    private static long tokenExpireTime;
    private static String lastMatchedGameId = "";

    public static String getCGCGuid() {
        return guid;
    }

    public static String getYikeToken() {
        return token;
    }

    /**
     * Keeps the login info of the user.
     *
     * @param expireTime when the token stops being valid, in milliseconds since the epoch
     */
    public static void setLoginInfo(String guid, String token, long expireTime) {
        LetoCGC.guid = guid;
        LetoCGC.token = token;
        LetoCGC.tokenExpireTime = expireTime;
    }

    /**
     * Drops the kept guid and token once the token has expired, so that the next request fetches
     * the user info again.
     *
     * @return true when the login info was dropped
     */
    public static boolean resetGuidIfLoginInfoObsolete() {
        if (!TextUtils.isEmpty(guid) && System.currentTimeMillis() >= tokenExpireTime) {
            setLoginInfo(null, null, 0);
            return true;
        }
        return false;
    }

    public static String getLastMatchedGameId() {
        return lastMatchedGameId;
    }

    /** Set by the game when it is matched into a game. */
    public static void setLastMatchedGameId(String gameId) {
        lastMatchedGameId = gameId;
    }
}
