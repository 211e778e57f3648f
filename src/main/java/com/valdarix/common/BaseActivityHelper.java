package com.valdarix.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * App-wide helpers of the SDK: first play, install version, launch days, screen and reports.
 */
public class BaseActivityHelper {
    private static final String TAG = "DBT-BaseActivityHelper";
    /** First play time, in seconds since 1970, kept from the first call on. */
    private static final String SP_FIRST_PLAY_TIME = "dbt_first_play_time";
    /** The version name the app had at its first run. */
    private static final String SP_INSTALL_VERSION = "dbt_install_version";
    /** The event that reports the download and open of the app. */
    private static final String EVENT_DOWN_AND_OPEN = "down_and_open";
    private static final long UPLOAD_DELAY = 3000;

    /**
     * The time of the first play, in seconds since 1970; the first call marks it.
     */
    public static int getFirstPlayTime(Context context) {
        long first = SharedPreferencesUtil.getLong(context, SP_FIRST_PLAY_TIME, 0);
        if (first == 0) {
            first = System.currentTimeMillis() / 1000;
            SharedPreferencesUtil.setLong(context, SP_FIRST_PLAY_TIME, first);
        }
        return (int) first;
    }

    /**
     * The version name at the first run; the first call marks it.
     */
    public static String getInstallVersion(Context context) {
        String version = SharedPreferencesUtil.getString(context, SP_INSTALL_VERSION, "");
        if (version.isEmpty()) {
            version = UserApp.getVersionName(context);
            SharedPreferencesUtil.setString(context, SP_INSTALL_VERSION, version);
        }
        return version;
    }

    /**
     * Calendar days (local time) from the first play to today: 0 on the first day, 1 on the next.
     */
    public static int getLauncherDays(Context context) {
        long firstMillis = getFirstPlayTime(context) * 1000L;
        return (int) (localDay(System.currentTimeMillis()) - localDay(firstMillis));
    }

    private static long localDay(long millis) {
        return TimeUnit.MILLISECONDS.toDays(millis + TimeZone.getDefault().getOffset(millis));
    }

    public static String getOnlineConfigParams(String key) {
        return DBTOnlineConfigAgent.getConfigParams(key);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sets the window's display cutout mode (WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*)
     * on Android 9 and later.
     */
    public static void setDisplayCutoutMode(Activity activity, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Reports the download and open of the app to the statistics agent, on a thread of its own
     * after a short delay; msg goes with it as the label.
     */
    public static void uploadDownAndOpenInThreadDelay(Context context, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(UPLOAD_DELAY);
                } catch (InterruptedException e) {
                    return;
                }
                UserApp.LogD(TAG, "上报下载打开:" + msg);
                DBTStatisticsAgent.onEvent(EVENT_DOWN_AND_OPEN, msg);
            }
        }).start();
    }
}
