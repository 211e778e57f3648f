package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Looks a resource up by its name, written as in code: "R.type.name".
 */
public class MResource {
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
