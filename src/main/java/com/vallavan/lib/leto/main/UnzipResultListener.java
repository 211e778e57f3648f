/*
 * Decides what happens after the game package is unzipped. A failed unzip or a missing framework
 * logs an error, records a failed game-start statistic, hides the loading view and finishes the
 * activity. Otherwise the activity loads its page path.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.StorageUtil;

final class UnzipResultListener implements Leto.UnzipCallback {
    final LetoActivity activity;

    UnzipResultListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUnzipResult(boolean success) {
        LetoTrace.d("LetoActivity", "unzipAssetGame result =" + success);
        if (!success) {
            LetoTrace.e("LetoActivity", "game package exception: dismis file service.html");
            // Both failure branches send the same statistic arguments and differ only in the
            // message text.
            GameStatisticManager.statisticGameLog(this.activity, this.activity.appConfig.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(),
                    this.activity.scene, this.activity.clientKey, this.activity.launchTime, 0, 1, "game package exception: dismis file service.html", this.activity.packageType, this.activity.gameVersion, null);
            this.activity.loadingView.hide();
            this.activity.finish();
        } else if (!StorageUtil.isFrameworkExists(this.activity.getApplicationContext())) {
            LetoTrace.e("LetoActivity", "framework dismiss.");
            GameStatisticManager.statisticGameLog(this.activity, this.activity.appConfig.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(),
                    this.activity.scene, this.activity.clientKey, this.activity.launchTime, 0, 1, "framework dismiss.", this.activity.packageType, this.activity.gameVersion, null);
            this.activity.loadingView.hide();
            this.activity.finish();
        } else {
            LetoTrace.d("LetoActivity", "load Page starting....");
            // Reached only when the unzip succeeded and the framework exists.
            this.activity.loadPage(this.activity.pagePath);
            LetoTrace.d("LetoActivity", "load Page end");
        }
    }
}
