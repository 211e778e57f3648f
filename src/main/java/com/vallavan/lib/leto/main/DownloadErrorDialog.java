/*
 * Runnable that builds and shows a MessageDialog for a download failure, choosing its message
 * string by JumpError. Its two buttons are wired to ErrorCancelClickListener and
 * ErrorRetryClickListener. Those listeners read this object's error, message, listener and
 * activity fields, so all of them must be set at construction.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.dialog.MessageDialog;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;

final class DownloadErrorDialog implements Runnable {
    final LetoDownloadActivity activity;
    final Context context;
    final JumpError error;
    final IDownloadListener listener;
    final String message;

    DownloadErrorDialog(LetoDownloadActivity activity, Context context, JumpError error, IDownloadListener listener, String message) {
        this.activity = activity;
        this.context = context;
        this.error = error;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        MessageDialog dialog = new MessageDialog(this.context);
        // Each listed error maps to its own string resource, looked up by name through MResource.
        // Any other value, COMMON included, falls to the common error message.
        switch (this.error) {
            case TIMEOUT:
                dialog.setMessage(this.context.getString(MResource.getIdByName(this.context, "R.string.leto_error_jump_timeout")));
                break;
            case NOT_EXIST:
                dialog.setMessage(this.context.getString(MResource.getIdByName(this.context, "R.string.leto_error_jump_game_not_exist")));
                break;
            case NOT_CONNECT:
                dialog.setMessage(this.context.getString(MResource.getIdByName(this.context, "R.string.leto_error_jump_connect_network_error")));
                break;
            case BAD_ZIP:
                dialog.setMessage(this.context.getString(MResource.getIdByName(this.context, "R.string.leto_error_zip_damaged")));
                break;
            default:
                dialog.setMessage(this.context.getString(MResource.getIdByName(this.context, "R.string.leto_error_jump_common_error")));
                break;
        }
        dialog.setCancelListener(new ErrorCancelClickListener(this, dialog));
        dialog.setConfirmListener(new ErrorRetryClickListener(this, dialog));
        // A cancel label is set only when the last launch was not the root app. In the root-app
        // case the dialog keeps whatever cancel text MessageDialog has by default.
        if (!Leto.getInstance().lastLaunchIsRootApp()) {
            dialog.setCancelText(this.context.getString(MResource.getIdByName(this.context, "R.string.cancel")));
        }
        // Showing a dialog can throw, for instance when its window's activity is already gone. The
        // failure is swallowed and no dialog appears.
        try {
            dialog.show();
        } catch (Exception unused) {
        }
    }
}
