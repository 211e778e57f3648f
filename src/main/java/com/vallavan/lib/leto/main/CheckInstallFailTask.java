/*
 * Runnable that reports result 0 to the page's CheckInstall_Return JavaScript function through the
 * activity's web view, then logs the tag with a "...2" suffix.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

final class CheckInstallFailTask implements Runnable {
    final PPAdWebActivity activity;
    final String tag;

    CheckInstallFailTask(PPAdWebActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl("javascript:CheckInstall_Return(0)");
        Log.i("CheckInstall:", this.tag + "...2");
    }
}
