/*
 * Each of the four public steps passes its own name, with the caller's arguments, to report, which
 * writes one debug log line. The context argument is not read.
 */
package com.pelnefen.game.base.statistic;

import android.content.Context;

import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.vallavan.lib.leto.trace.LetoTrace;

/**
 * Reports the steps of an integral-wall task (download, install, open) to the ad service. The ad
 * service is not rebuilt here: the reports are logged.
 */
public class IntegralTaskReportManager {
    private static final String TAG = "IntegralTaskReport";

    /**
     * state is logged as the video state and platformId as given; neither value is checked.
     */
    public static void sendDownloadStart(Context context, String clientKey, String appId, int state, IntegralWallInfo info, int platformId) {
        report("download start", clientKey, appId, state, info, platformId);
    }

    public static void sendDownloadSucceed(Context context, String clientKey, String appId, int state, IntegralWallInfo info, int platformId) {
        report("download succeed", clientKey, appId, state, info, platformId);
    }

    public static void sendInstallSucceed(Context context, String clientKey, String appId, int state, IntegralWallInfo info, int platformId) {
        report("install succeed", clientKey, appId, state, info, platformId);
    }

    public static void sendOpenApp(Context context, String clientKey, String appId, int state, IntegralWallInfo info, int platformId) {
        report("open app", clientKey, appId, state, info, platformId);
    }

    private static void report(String step, String clientKey, String appId, int state, IntegralWallInfo info, int platformId) {
        // info is written through IntegralWallInfo.toString, e.g. "appName(packageName) state 1",
        // and a null info as "null".
        LetoTrace.d(TAG, step + ": " + info + ", game " + appId + ", client " + clientKey + ", video state " + state + ", platform " + platformId);
    }
}
