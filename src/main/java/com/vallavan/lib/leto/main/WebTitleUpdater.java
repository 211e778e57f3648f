/*
 * Runnable that applies three string settings to the download button: visibility, text and enabled
 * state.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

final class WebTitleUpdater implements Runnable {
    final PPAdWebActivity activity;
    final String visibility;
    final String text;
    final String enabledFlag;

    WebTitleUpdater(PPAdWebActivity activity, String visibility, String text, String enabledFlag) {
        this.activity = activity;
        this.visibility = visibility;
        this.text = text;
        this.enabledFlag = enabledFlag;

    }

    @Override
    public final void run() {
        // Only the exact string "0" hides the button. Any other value, including null, makes it
        // visible.
        if ("0".equals(this.visibility)) {
            this.activity.downloadButton.setVisibility(View.GONE);
        } else {
            this.activity.downloadButton.setVisibility(View.VISIBLE);
        }
        this.activity.downloadButton.setText(this.text);
        // The same rule holds for enabledFlag: "0" disables the button and any other value enables
        // it.
        if ("0".equals(this.enabledFlag)) {
            this.activity.downloadButton.setEnabled(false);
        } else {
            this.activity.downloadButton.setEnabled(true);
        }
    }
}
