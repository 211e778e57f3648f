/*
 * Dialog button handler that closes the activity's settings dialog, then opens the system
 * app-details settings screen for this app. It builds the screen's target from a "package:" URI
 * and the activity's package name.
 */
package com.vallavan.lib.leto.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AppSettingsDialogListener implements DialogInterface.OnClickListener {
    final PPAdWebActivity activity;

    AppSettingsDialogListener(PPAdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PPAdWebActivity.dismissSettingsDialog(this.activity);
        // The "package:" scheme with the package name opens the details page of this one app
        // rather than the list of all apps.
        Uri packageUri = Uri.parse("package:" + PPAdWebActivity.getAppPackageName(this.activity));
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
        this.activity.startActivity(intent);
    }
}
