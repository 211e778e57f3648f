/*
 * Applies one download progress value on the UI. It sets the bar and a percent label, and at
 * exactly 100 it reports the completed download, restores the click listener, moves the button to
 * status 2 with the label "安装" (install) and starts the APK install, or on Android O and later
 * without permission sends the user to grant it. Exceptions are caught and printed so a failed
 * update does not propagate.
 */
package com.vallavan.lib.leto.main;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.statistic.IntegralTaskReportManager;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

final class DownloadProgressRunnable implements Runnable {
    final RewardedVideoDownloadListener outer;
    private final long progress;

    DownloadProgressRunnable(RewardedVideoDownloadListener outer, long progress) {
        this.outer = outer;
        this.progress = progress;
    }

    @Override
    public final void run() {
        LetoTrace.d(TMRewardedVideoActivity.TAG, "progress: " + this.progress);
        try {
            // Progress is a percentage, so a value of 42 sets the bar to 42 and the button text to
            // "42%".
            this.outer.activity.progressBar.setProgress((int) this.progress);
            this.outer.activity.downloadButton.setText(this.progress + "%");
            // Only the exact value 100 triggers completion; UpdateDownloadCallback sends 100 once,
            // after the whole body is written and its length checked.
            if (this.progress == 100) {
                AdManager.getInstance().reportDownloadComplete(this.outer.activity, this.outer.activity.apkFilePath);
                IntegralWallInfo integralWallInfo = new IntegralWallInfo(this.outer.activity.adBean.dappName, this.outer.activity.adBean.dappPkgName, this.outer.activity.installState);
                IntegralTaskReportManager.sendDownloadSucceed(this.outer.activity, this.outer.activity.clientKey, this.outer.activity.appId, this.outer.activity.state, integralWallInfo, this.outer.activity.platformId);
                this.outer.activity.downloadLayout.setOnClickListener(this.outer.activity.downloadClickListener);
                if (new File(this.outer.activity.apkFilePath).exists()) {
                    // Recording status 2 sends a later click on the layout into the install branch
                    // of DownloadInstallClickListener.
                    this.outer.activity.lastButtonStatus = 2;
                    this.outer.activity.updateButtonText(this.outer.activity.lastButtonStatus);
                    this.outer.activity.downloadButton.setText("安装");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || BaseAppUtil.isHasInstallPermissionWithO(this.outer.activity)) {
                        BaseAppUtil.installApk(this.outer.activity, new File(this.outer.activity.apkFilePath));
                        this.outer.activity.registerInstallReceiver(this.outer.activity.adBean.dappPkgName);
                        // Returning here skips the permission prompt below once the install has
                        // started.
                        return;
                    }
                    Toast.makeText(this.outer.activity, "请开启安装应用权限", Toast.LENGTH_SHORT).show();
                    this.outer.activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"), this.outer.activity.installRequestCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
