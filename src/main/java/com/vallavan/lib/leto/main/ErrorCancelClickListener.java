/*
 * Cancel button of the download error dialog. It reports the stored error and message to the
 * listener if one was given, then dismisses the dialog and ignores any dismiss failure.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.pelnefen.game.base.dialog.MessageDialog;

final class ErrorCancelClickListener implements View.OnClickListener {
    final DownloadErrorDialog owner;
    final MessageDialog dialog;

    ErrorCancelClickListener(DownloadErrorDialog owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onError(this.owner.error, this.owner.message);
        }
        try {
            this.dialog.dismiss();
        } catch (Exception unused) {
        }
    }
}
