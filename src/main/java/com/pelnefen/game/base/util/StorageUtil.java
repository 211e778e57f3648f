package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Where the mini-games and their framework are kept.
 */
public class StorageUtil {
    /** The assets folder that holds the mini-game framework the games run on. */
    public static final String FRAMEWORK_ASSETS = "leto_framework";

    /** The downloaded package (zip) of a game. */
    public static String getGamePackagePath(Context context, String appId) {
        File dir = new File(context.getFilesDir(), "leto/packages");
        dir.mkdirs();
        return new File(dir, appId + ".zip").getAbsolutePath();
    }

    /** The folder a game's package is unzipped into. */
    public static String getGameDir(Context context, String appId) {
        return new File(context.getFilesDir(), "leto/games/" + appId).getAbsolutePath();
    }

    public static boolean isFrameworkExists(Context context) {
        try {
            String[] files = context.getAssets().list(FRAMEWORK_ASSETS);
            return files != null && files.length > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
