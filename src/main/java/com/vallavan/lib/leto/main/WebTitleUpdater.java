package com.vallavan.lib.leto.main;

import android.view.View;

final class WebTitleUpdater implements Runnable {
    final PPAdWebActivity activity;
    final String visibility;
    final String text;
    final String enabledFlag;

    WebTitleUpdater(PPAdWebActivity pPAdWebActivity, String str, String str2, String str3) {
        this.activity = pPAdWebActivity;
        this.visibility = str;
        this.text = str2;
        this.enabledFlag = str3;

    }

    @Override
    public final void run() {
        if ("0".equals(this.visibility)) {
            this.activity.downloadButton.setVisibility(View.GONE);
        } else {
            this.activity.downloadButton.setVisibility(View.VISIBLE);
        }
        this.activity.downloadButton.setText(this.text);
        if ("0".equals(this.enabledFlag)) {
            this.activity.downloadButton.setEnabled(false);
        } else {
            this.activity.downloadButton.setEnabled(true);
        }
    }
}
