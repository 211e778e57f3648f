/*
 * Handles clicks on the download area of the rewarded video ad, choosing an action from the
 * activity's last button status. Status 3 opens the installed app and reports it, status 2
 * installs the downloaded APK if the file exists, and any other status starts a download, asking
 * first when the network is not Wi-Fi. Every click marks the reward as earned, and
 * hasPendingAction makes the ad-click report happen only on the first click. Starting a download
 * detaches this listener from the layout; the abort and 100% progress runnables attach it again.
 */
package com.vallavan.lib.leto.main;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.leto.widget.ConfirmDialog;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.statistic.IntegralTaskReportManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.NetUtil;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;

final class DownloadInstallClickListener extends ClickGuard.GuardedOnClickListener {
    final TMRewardedVideoActivity activity;

    DownloadInstallClickListener(TMRewardedVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onClicked() {
        // Set on every branch; the close listener reads rewardGranted to return the coin reward
        // instead of showing the reward dialog.
        this.activity.rewardGranted = true;
        if (!this.activity.hasPendingAction) {
            AdManager.getInstance().reportAdClick(this.activity);
            this.activity.hasPendingAction = true;
        }
        if (this.activity.lastButtonStatus == 3) {
            BaseAppUtil.openAppByPackageName(this.activity, this.activity.adBean.dappPkgName);
            // Only this branch sets waitingForInstall to true; the other two branches clear it.
            this.activity.waitingForInstall = true;
            this.activity.installStartTime = System.currentTimeMillis();
            AdManager.getInstance().reportOpenApp(this.activity);
            IntegralWallInfo integralWallInfo = new IntegralWallInfo(this.activity.adBean.dappName, this.activity.adBean.dappPkgName, this.activity.installState);
            IntegralTaskReportManager.sendOpenApp(this.activity, this.activity.clientKey, this.activity.appId, this.activity.state, integralWallInfo, this.activity.platformId);
        } else if (this.activity.lastButtonStatus == 2) {
            this.activity.waitingForInstall = false;
            // If the APK file is missing, nothing else happens and the click still returns true.
            if (new File(this.activity.apkFilePath).exists()) {
                this.activity.updateButtonText(2);
                this.activity.downloadButton.setText("安装");
                // Before Android O no permission check is needed; from O on, the app must be
                // allowed to install unknown apps, or the user is sent to that settings screen
                // with installRequestCode so the result comes back to the activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || BaseAppUtil.isHasInstallPermissionWithO(this.activity)) {
                    BaseAppUtil.installApk(this.activity, new File(this.activity.apkFilePath));
                    // Registered after the install starts so InstallReceiver can report the
                    // finished install and open the app.
                    this.activity.registerInstallReceiver(this.activity.adBean.dappPkgName);
                } else {
                    Toast.makeText(this.activity, "请开启安装应用权限", Toast.LENGTH_SHORT).show();
                    this.activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"), this.activity.installRequestCode);
                    return true;
                }
            }
        } else {
            this.activity.waitingForInstall = false;
            if (NetUtil.isNetWorkConneted(this.activity)) {
                // The network type is compared to "wifi" ignoring case; any other type goes
                // through the confirmation dialog.
                if (NetUtil.getNetworkType(this.activity).equalsIgnoreCase("wifi")) {
                    this.activity.progressBar.setVisibility(View.VISIBLE);
                    // Removing the click listener keeps a second click from starting another
                    // download while this one runs.
                    this.activity.downloadLayout.setOnClickListener(null);
                    this.activity.startDownload(this.activity.adBean.alternateClickUrl, this.activity.progressListener);
                    AdManager.getInstance().reportDownloadStart(this.activity);
                    IntegralWallInfo integralWallInfo2 = new IntegralWallInfo(this.activity.adBean.dappName, this.activity.adBean.dappPkgName, this.activity.installState);
                    IntegralTaskReportManager.sendDownloadStart(this.activity, this.activity.clientKey, this.activity.appId, this.activity.state, integralWallInfo2, this.activity.platformId);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this.activity);
                    dialog.setMessage("您现在处于非WIFI环境下，下载将消耗一定流量，是否继续？");
                    dialog.setLeftButton("取消", null);
                    // The left button gets no listener; the right one starts the download through
                    // WifiConfirmClickListener, repeating the Wi-Fi branch above.
                    dialog.setRightButton("确定", new WifiConfirmClickListener(this));
                    dialog.setMessageColor("#666666");
                    dialog.applyMessageStyle();
                    dialog.applyLeftButtonStyle();
                    dialog.applyRightButtonStyle();
                    dialog.setLeftButtonColor("#999999");
                    dialog.setRightButtonColor("#FF9500");
                    dialog.show();
                }
            } else {
                // With no connection only a toast is shown and the button status stays as it was.
                ToastUtil.s(this.activity, "网络不通，请检查网络后重试.");
            }
        }
        return true;
    }
}
