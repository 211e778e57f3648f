package com.valdarix.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleySingleton;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTBuglyManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The app's Application. Its start sets the SDK going: online config sync, statistics, online
 * time, the AF and Bugly managers, and the tracking of the top activity and of the background.
 * Its static helpers answer from the app's manifest and the device.
 */
public class UserApp extends Application {
    private static final String TAG = "DBT-UserApp";
    private static final String META_APPKEY = "UMENG_APPKEY";
    private static final String META_CHANNEL = "UMENG_CHANNEL";
    private static final String META_BUGLY_ID = "BUGLY_APPID";
    private static final String SP_DEVICE_ID = "dbt_device_id";
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"};

    private static ActivityTracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(tracker);

        DBTOnlineConfigAgent.init(this).updateOnlineConfig();
        DBTStatisticsAgent.init(this, VolleySingleton.getInstance(this).getRequestQueue(), Executors.newCachedThreadPool())
                .startRun(this);
        DBTOnlineTimeAgent.init(this);

        DBTClient.registerManager(DBTAFManager.class, "com.valdarix.common.managers.DBTAFManagerImp");
        DBTClient.registerManager(DBTBuglyManager.class, "com.valdarix.common.managers.DBTBuglyManagerImp");
        DBTClient.getManager(DBTAFManager.class).init(this);
        DBTClient.getManager(DBTBuglyManager.class).initBugly(this, getMetaData(this, META_BUGLY_ID));
    }

    /**
     * The running Application, whichever class it is.
     */
    public static Application curApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The activity last resumed and not yet destroyed; null before UserApp started or when none.
     */
    public static Activity getTopAct() {
        return tracker == null ? null : tracker.top();
    }

    /**
     * True while no activity of the app is started (also before UserApp started).
     */
    public static boolean isBackground() {
        return tracker == null || tracker.started == 0;
    }

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The app key: meta-data UMENG_APPKEY of the manifest. */
    public static String getAppKey(Context context) {
        return getMetaData(context, META_APPKEY);
    }

    /** The channel: meta-data UMENG_CHANNEL of the manifest. */
    public static String getAppChannel() {
        return getMetaData(curApp(), META_CHANNEL);
    }

    /** Google Play builds are the foreign (overseas) channels. */
    public static boolean isForeignChannel(Context context) {
        String channel = getMetaData(context, META_CHANNEL);
        return channel != null && channel.toLowerCase().contains("google");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(name) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getOsLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The IMEI, or "" when the phone state permission is missing or the device has none.
     */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMSI, or "" when the phone state permission is missing or there is no SIM.
     */
    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's id for this device, kept in SharedPreferences: the Android ID, or a random UUID
     * when there is none. It is made at the first call, and again when renew is true.
     */
    public static String getDeviceId(boolean renew) {
        String id = SharedPreferencesUtil.getString(curApp(), SP_DEVICE_ID, "");
        if (renew || id.isEmpty()) {
            id = getAndroidId();
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            SharedPreferencesUtil.setString(curApp(), SP_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * The CPU serial of /proc/cpuinfo, or "" when it shows none.
     */
    public static String getCpuId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Serial")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            LogD(TAG, "cpuinfo:" + e);
        }
        return "";
    }

    /**
     * The Wi-Fi MAC address (of wlan0), or "" when there is none. Since Android 6 the WifiManager
     * hides it, so the network interface is read and the context is not needed (it may be null).
     */
    public static String getLocalMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogD(TAG, "mac:" + e);
        }
        return "";
    }

    /**
     * Whether an su binary is in one of the usual places.
     */
    public static boolean isRootSystem() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the started activities and keeps the last resumed one.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        private volatile int started;
        private volatile WeakReference<Activity> top;

        Activity top() {
            return top == null ? null : top.get();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (top() == activity) {
                top = null;
            }
        }
    }
}
