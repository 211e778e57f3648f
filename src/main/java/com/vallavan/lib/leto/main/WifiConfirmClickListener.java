/*
 * Confirm button of the non-Wi-Fi download dialog, repeating the Wi-Fi branch of
 * DownloadInstallClickListener. It shows the progress bar, detaches the layout click listener,
 * starts the download from alternateClickUrl with the activity's progress listener, and reports
 * the download start both to the ad manager and to the integral task report.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.statistic.IntegralTaskReportManager;

final class WifiConfirmClickListener implements View.OnClickListener {
    final DownloadInstallClickListener outer;

    WifiConfirmClickListener(DownloadInstallClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        this.outer.activity.progressBar.setVisibility(View.VISIBLE);
        // Detaching prevents a second download while this one runs; the abort and 100% progress
        // runnables restore the listener.
        this.outer.activity.downloadLayout.setOnClickListener(null);
        this.outer.activity.startDownload(this.outer.activity.adBean.alternateClickUrl, this.outer.activity.progressListener);
        AdManager.getInstance().reportDownloadStart(this.outer.activity);
        IntegralWallInfo integralWallInfo = new IntegralWallInfo(this.outer.activity.adBean.dappName, this.outer.activity.adBean.dappPkgName, this.outer.activity.installState);
        IntegralTaskReportManager.sendDownloadStart(this.outer.activity, this.outer.activity.clientKey, this.outer.activity.appId, this.outer.activity.state, integralWallInfo, this.outer.activity.platformId);
    }
}
