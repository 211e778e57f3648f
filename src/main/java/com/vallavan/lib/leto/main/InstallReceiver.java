/*
 * Broadcast receiver registered for one package during an APK install. On any broadcast it
 * unregisters itself, reports install completion, opens the installed app and reports that open,
 * then sets the button to status 3 so the next click on the download area opens the app. All work
 * after unregistering is inside a try block that catches any Throwable and prints it.
 */
package com.vallavan.lib.leto.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.statistic.IntegralTaskReportManager;
import com.pelnefen.game.base.util.BaseAppUtil;

final class InstallReceiver extends BroadcastReceiver {
    final TMRewardedVideoActivity activity;
    final String packageName;

    InstallReceiver(TMRewardedVideoActivity activity, String packageName) {
        super();
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LetoTrace.d(TMRewardedVideoActivity.TAG, "recv: install");
        // Unregistering comes before the reporting, so it is done even if a report below throws.
        this.activity.unregisterInstallReceiver();
        try {
            AdManager.getInstance().reportInstallComplete(this.activity);
            IntegralWallInfo integralWallInfo = new IntegralWallInfo(this.activity.adBean.dappName, this.activity.adBean.dappPkgName, this.activity.installState);
            IntegralTaskReportManager.sendInstallSucceed(this.activity, this.activity.clientKey, this.activity.appId, this.activity.state, integralWallInfo, this.activity.platformId);
            // The app opened is the package given at registration, not the one read from adBean.
            BaseAppUtil.openAppByPackageName(this.activity, this.packageName);
            IntegralTaskReportManager.sendOpenApp(this.activity, this.activity.clientKey, this.activity.appId, this.activity.state, integralWallInfo, this.activity.platformId);
            this.activity.lastButtonStatus = 3;
            this.activity.updateButtonText(this.activity.lastButtonStatus);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
