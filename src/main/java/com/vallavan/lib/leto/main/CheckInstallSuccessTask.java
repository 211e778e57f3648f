/*
 * Runnable that reports result 1 to the page's CheckInstall_Return JavaScript function through the
 * activity's web view, then logs the tag with a "...1" suffix.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

final class CheckInstallSuccessTask implements Runnable {
    final PPAdWebActivity activity;
    final String tag;

    CheckInstallSuccessTask(PPAdWebActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl("javascript:CheckInstall_Return(1)");
        Log.i("CheckInstall:", this.tag + "...1");
    }
}
