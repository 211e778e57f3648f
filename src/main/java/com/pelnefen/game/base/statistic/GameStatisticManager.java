/*
 * Writes each game or coin statistics call as one debug log line under the GameStatistic tag; the
 * context and callback arguments are not read.
 */
package com.pelnefen.game.base.statistic;

import android.content.Context;

import com.vallavan.lib.leto.trace.LetoTrace;

/**
 * Game and coin statistics of the game center. Their collection service is not part of this
 * project: each report is written to the log.
 */
public class GameStatisticManager {
    private static final String TAG = "GameStatistic";

    public static void statisticGameLog(Context context, String appId, int event, int scene, String clientKey, long launchTime,
                                        int duration, int errorType, String errorMsg, int packageType, String gameVersion, Object callback) {
        // %d takes the int and long values alike. errorMsg follows the error number without a
        // label, and a null message prints as "null".
        LetoTrace.d(TAG, String.format("game app=%s event=%d scene=%d client=%s launch=%d duration=%d error=%d %s package=%d version=%s",
                appId, event, scene, clientKey, launchTime, duration, errorType, errorMsg, packageType, gameVersion));
    }

    public static void statisticCoinLog(Context context, String appId, int event, String clientKey, int packageType, String gameVersion,
                                        boolean showCoinFloat, int coin, int duration, int ratio, int compact, int scene) {
        // %b writes showCoinFloat as true or false.
        LetoTrace.d(TAG, String.format("coin app=%s event=%d client=%s package=%d version=%s float=%b coin=%d duration=%d ratio=%d compact=%d scene=%d",
                appId, event, clientKey, packageType, gameVersion, showCoinFloat, coin, duration, ratio, compact, scene));
    }
}
