package com.pelnefen.game.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The game center's user. Until a user logs in, the device plays as a guest whose id is made once
 * and kept.
 */
public class LoginManager {
    private static final String PREFS = "leto_login";
    private static final String KEY_USER_ID = "user_id";

    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, "");
        if (TextUtils.isEmpty(userId)) {
            userId = "guest_" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
