package com.pelnefen.game.base.config;

import android.content.Context;

import com.pelnefen.game.base.util.MD5;

import java.io.File;

public class FileConfig {
    /**
     * Where the APK of a download URL is kept: one file per URL under the app's files folder.
     */
    public static String getApkFilePath(Context context, String apkUrl) {
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        return new File(dir, MD5.md5(String.valueOf(apkUrl)) + ".apk").getAbsolutePath();
    }
}
