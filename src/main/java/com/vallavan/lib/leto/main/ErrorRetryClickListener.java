/*
 * Confirm button of the download error dialog. Like cancel, it reports the error to the listener
 * when one is present. It also closes the download page before dismissing the dialog, ignoring
 * dismiss failures.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.pelnefen.game.base.dialog.MessageDialog;

final class ErrorRetryClickListener implements View.OnClickListener {
    final DownloadErrorDialog owner;
    final MessageDialog dialog;

    ErrorRetryClickListener(DownloadErrorDialog owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onError(this.owner.error, this.owner.message);
        }
        this.owner.activity.closePage();
        try {
            this.dialog.dismiss();
        } catch (Exception unused) {
        }
    }
}
