/*
 * Dialog button handler that dismisses the settings dialog and then finishes the ad web activity,
 * leaving the page entirely.
 */
package com.vallavan.lib.leto.main;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
    final PPAdWebActivity activity;

    DialogCloseListener(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PPAdWebActivity.dismissSettingsDialog(this.activity);
        this.activity.finish();
    }
}
