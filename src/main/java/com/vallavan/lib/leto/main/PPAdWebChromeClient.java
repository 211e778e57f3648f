/*
 * Chrome client that ties the activity's pull-to-refresh spinner to page load progress and turns
 * JavaScript alerts into long toasts.
 */
package com.vallavan.lib.leto.main;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

final class PPAdWebChromeClient extends WebChromeClient {
    final PPAdWebActivity activity;

    PPAdWebChromeClient(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress 100 means the page finished loading, so the spinner stops. Any lower value
        // turns it on, and checking isRefreshing first avoids setting it again on every update.
        if (newProgress == 100) {
            this.activity.refreshLayout.setRefreshing(false);
        } else if (!this.activity.refreshLayout.isRefreshing()) {
            this.activity.refreshLayout.setRefreshing(true);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
        // confirm() releases the script blocked on the alert. Returning true says the dialog was
        // handled here, so the web view shows none of its own.
        result.confirm();
        return true;
    }
}
