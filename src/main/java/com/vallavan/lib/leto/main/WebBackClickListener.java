/*
 * Back button handler for the ad web view. It goes back in web history when possible, and finishes
 * the activity when the view is null or has no history.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
    final PPAdWebActivity activity;

    WebBackClickListener(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.webView == null || !this.activity.webView.canGoBack()) {
            this.activity.finish();
        } else {
            this.activity.webView.goBack();
        }
    }
}
