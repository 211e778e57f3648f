/*
 * Keeps the current dialog in one static field. Each show call first dismisses the one before, so
 * at most one dialog from here is open at a time.
 */
package com.pelnefen.game.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the one loading dialog on screen at a time.
 */
public class DialogUtil {
    private static Dialog dialog;

    public static void showDialog(Context context, String message) {
        // Without a flag the dialog cannot be cancelled by the user.
        showDialog(context, false, message);
    }

    /** With no message the dialog says the loading string. */
    public static void showDialog(Context context, boolean cancelable, String message) {
        dismissDialog();
        ProgressDialog progress = new ProgressDialog(context);
        // The default text is looked up by name through MResource.
        progress.setMessage(TextUtils.isEmpty(message) ? context.getString(MResource.getIdByName(context, "R.string.loading")) : message);
        progress.setCancelable(cancelable);
        dialog = progress;
        progress.show();
    }

    public static void showErrorDialog(Context context, String message) {
        dismissDialog();
        // The error dialog takes the same slot, so a later dismissDialog, such as a request's
        // onFinish, closes it too.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
