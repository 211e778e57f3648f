package com.pelnefen.game.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The games a user has played, newest first, kept per user and record type.
 */
public class GameUtil {
    private static final String PREFS = "leto_game_record";
    private static final int MAX_RECORDS = 20;

    /**
     * Puts the game record first in the user's list of that type; an equal older record is dropped.
     */
    public static void saveGameRecord(Context context, String userId, int type, String record) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = userId + "_" + type;
        JSONArray records = new JSONArray();
        records.put(record);
        try {
            JSONArray old = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < old.length() && records.length() < MAX_RECORDS; i++) {
                if (!old.getString(i).equals(record)) {
                    records.put(old.getString(i));
                }
            }
        } catch (JSONException ignored) {
        }
        prefs.edit().putString(key, records.toString()).apply();
    }
}
