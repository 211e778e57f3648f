package com.vallavan.lib.leto.utils.notch.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the device's vendor from its Build fields and its ROM's system properties. init() reads
 * them; the is* checks answer from what it read.
 */
public class NotchSystemUtil {
    private static String manufacturer = "";
    private static String emuiVersion = "";
    private static String miuiVersion = "";
    private static String vivoVersion = "";
    private static String oppoVersion = "";

    public static void init() {
        // loads the reflective getter that getProperty uses
        SystemPropertyReader.getInstance();
        manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        emuiVersion = SystemPropertyReader.getProperty("ro.build.version.emui");
        miuiVersion = SystemPropertyReader.getProperty("ro.miui.ui.version.name");
        vivoVersion = SystemPropertyReader.getProperty("ro.vivo.os.version");
        oppoVersion = SystemPropertyReader.getProperty("ro.build.version.opporom");
    }

    /** Huawei or Honor, or an EMUI ROM. */
    public static boolean isHuawei() {
        return manufacturer.equals("huawei") || manufacturer.equals("honor") || !TextUtils.isEmpty(emuiVersion);
    }

    /** Xiaomi, or a MIUI ROM. */
    public static boolean isMiui() {
        return manufacturer.equals("xiaomi") || !TextUtils.isEmpty(miuiVersion);
    }

    /** vivo (whose notch API is android.util.FtFeature), or its ROM. */
    public static boolean isFtFeatureDevice() {
        return manufacturer.equals("vivo") || !TextUtils.isEmpty(vivoVersion);
    }

    /** OPPO, or a ColorOS ROM. */
    public static boolean isOppo() {
        return manufacturer.equals("oppo") || !TextUtils.isEmpty(oppoVersion);
    }

    /** Android 9 and later describe a display cutout themselves. */
    public static boolean isCutoutDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
