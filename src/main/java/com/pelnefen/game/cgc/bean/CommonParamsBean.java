/*
 * Gathers the app's package, its manifest channel and version, and the device's Android ID, model
 * and OS release, all at once in the constructor; every request bean inherits these fields.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.pelnefen.game.base.util.BaseAppUtil;

/**
 * The parameters that every CGC request sends: the app, its channel and the device.
 */
public class CommonParamsBean {
    private String packageName;
    private String channel;
    private String versionName;
    private int versionCode;
    private String deviceId;
    private String deviceModel;
    private String osVersion;
    private String platform = "android";

    public CommonParamsBean(Context context) {
        packageName = context.getPackageName();
        channel = BaseAppUtil.getMetaStringValue(context, "UMENG_CHANNEL");
        // A package that can't be found is silently skipped: versionName stays null and
        // versionCode 0, while the other fields are still filled.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
