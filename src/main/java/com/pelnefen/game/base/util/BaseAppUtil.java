/*
 * Helpers over PackageManager. They read this app's manifest meta-data, check whether a package is
 * installed and whether installs may be requested, and start the system installer or an installed
 * app.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class BaseAppUtil {
    /**
     * Null when this package's own lookup fails or the manifest declares no meta-data; both
     * callers treat null as "value missing".
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaStringValue(Context context, String name) {
        Bundle metaData = getMetaData(context);
        // Values of any type become text, e.g. an integer meta-data 5 gives "5"; a missing key
        // gives "".
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getMetaBooleanValue(Context context, String name) {
        Bundle metaData = getMetaData(context);
        // A missing key, or a value that is not a boolean, gives false.
        return metaData != null && metaData.getBoolean(name, false);
    }

    public static boolean isInstallApp(Context context, String packageName) {
        // A null or empty name returns false without a PackageManager query.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 fetch no extra details; only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isHasInstallPermissionWithO(Context context) {
        // Before Android 8.0 there is no per-app install permission, so true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Hands the APK file to the system installer.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start it; the read grant lets the installer open
        // the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Starts the launch activity of an installed app; does nothing when it has none.
     */
    public static void openAppByPackageName(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
