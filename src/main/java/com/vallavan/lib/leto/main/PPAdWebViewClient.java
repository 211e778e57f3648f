/*
 * Web view client that enables pull-to-refresh only when the URL being loaded contains a fixed
 * host string. It lets PPAdWebActivity.handleUrlLoading claim a URL before the default loading
 * runs.
 */
package com.vallavan.lib.leto.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PPAdWebViewClient extends WebViewClient {
    final PPAdWebActivity activity;

    PPAdWebViewClient(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("adpartner.example")) {
            this.activity.refreshLayout.setEnabled(true);
        } else {
            this.activity.refreshLayout.setEnabled(false);
        }
        // A true result means the activity handled the URL itself, so the web view does not load
        // it.
        if (PPAdWebActivity.handleUrlLoading(this.activity, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
