package com.pelnefen.game.base.ad;

import android.content.Context;

import com.vallavan.lib.leto.trace.LetoTrace;

/**
 * Reports what the user does with an ad (click, download, install, open) to the ad service. The ad
 * service is not rebuilt here: the reports are logged.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    private Context context;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Keeps the application context of the screen that shows the ad.
     */
    public void attachContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Readies the reporting for the screen that is about to show an ad.
     */
    public void prepareContext(Context context) {
        LetoTrace.d(TAG, "prepare " + context.getClass().getSimpleName());
    }

    public void reportAdClick(Context context) {
        LetoTrace.d(TAG, "ad click");
    }

    public void reportDownloadStart(Context context) {
        LetoTrace.d(TAG, "download start");
    }

    public void reportDownloadComplete(Context context, String apkFilePath) {
        LetoTrace.d(TAG, "download complete: " + apkFilePath);
    }

    public void reportInstallComplete(Context context) {
        LetoTrace.d(TAG, "install complete");
    }

    public void reportOpenApp(Context context) {
        LetoTrace.d(TAG, "open app");
    }
}
