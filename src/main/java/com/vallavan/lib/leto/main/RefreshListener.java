/*
 * Swipe-to-refresh handler that reloads the web view by loading its current URL again.
 */
package com.vallavan.lib.leto.main;

import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PPAdWebActivity activity;

    RefreshListener(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.webView.loadUrl(this.activity.webView.getUrl());
    }
}
