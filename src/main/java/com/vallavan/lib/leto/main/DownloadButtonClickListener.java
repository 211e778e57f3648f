/*
 * Handles the download button of the ad web page in one of four ways. With no APK URL it shows an
 * error toast, and if the target package is installed it opens that app. If the APK file already
 * exists it installs it. Otherwise it starts a download and then posts a runnable to the web view.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

final class DownloadButtonClickListener implements View.OnClickListener {
    final PPAdWebActivity activity;

    DownloadButtonClickListener(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(this.activity.apkUrl)) {
            Toast.makeText(this.activity, "下载连接异常", Toast.LENGTH_SHORT).show();
        } else if (BaseAppUtil.isInstallApp(this.activity, this.activity.targetPackageName)) {
            PPAdWebActivity.openInstalledApp(this.activity, this.activity.targetPackageName);
        } else {
            // The file name comes from the last URL path segment. Names without ".apk" are cut to
            // their last 10 characters and get the suffix, so "download?id=123456789" becomes
            // "=123456789.apk". Only startDownload uses this name; the stored path comes from
            // FileConfig.
            String fileName = this.activity.apkUrl.substring(this.activity.apkUrl.lastIndexOf("/") + 1);
            if (!fileName.contains(".apk")) {
                if (fileName.length() > 10) {
                    fileName = fileName.substring(fileName.length() - 10);
                }
                fileName = fileName + ".apk";
            }
            String apkFilePath = FileConfig.getApkFilePath(this.activity, this.activity.apkUrl);
            File file = new File(apkFilePath);
            if (file.exists()) {
                this.activity.installApk(file);
                return;
            }
            this.activity.startDownload(fileName, apkFilePath, this.activity.apkUrl, this.activity.downloadButton);
            this.activity.webView.post(new DownloadStartedRunnable(this));
        }
    }
}
