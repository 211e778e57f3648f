/*
 * Handles the two buttons of the exit dialog shown on back press, and both paths log and call
 * exitGame. Confirm first saves a game record for the logged-in user. When the game config names
 * an APK whose package is not installed but whose file was already downloaded, confirm installs
 * it. On Android O and later without install permission, confirm instead opens the unknown-sources
 * settings screen and returns without exiting.
 */
package com.vallavan.lib.leto.main;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ExitDialog;
import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;

import java.io.File;

final class BackExitListener implements ExitDialog.ExitListener {
    final LetoActivity activity;

    BackExitListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        String userId = LoginManager.getUserId(this.activity);
        GameUtil.saveGameRecord(this.activity, userId, 2, this.activity.gameRecord);
        String apkUrl = this.activity.appConfig.getApkUrl();
        // All three conditions must hold: a non-empty URL, a non-empty package name and the
        // package not yet installed. Otherwise confirm goes straight to the exit.
        if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(this.activity.appConfig.getPackageName()) && !BaseAppUtil.isInstallApp(this.activity, this.activity.appConfig.getPackageName())) {
            String apkFilePath = FileConfig.getApkFilePath(this.activity, apkUrl);
            File file = new File(apkFilePath);
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(this.activity)) {
                    Toast.makeText(this.activity, "请开启安装应用权限", Toast.LENGTH_SHORT).show();
                    // Returns without calling exitGame, so the game stays open. The settings
                    // result comes back to the activity under installRequestCode.
                    this.activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"), this.activity.installRequestCode);
                    return;
                }
                BaseAppUtil.installApk(this.activity, file);
            }
        }
        LetoTrace.d("LetoActivity", "back exit game：" + this.activity.appConfig.getAppId() + " " + this.activity.appConfig.getGameName());
        this.activity.exitGame();
    }


    @Override
    public final void onCancel() {
        LetoTrace.d("LetoActivity", "back exit game：" + this.activity.appConfig.getAppId() + " " + this.activity.appConfig.getGameName());
        this.activity.exitGame();
    }
}
