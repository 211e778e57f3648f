/*
 * Uses the package manager's system feature com.oppo.feature.screen.heteromorphism as the notch
 * signal and then returns NotchUtil's default height. Notch config is always reported as present.
 */
package com.vallavan.lib.leto.utils.notch.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.core.AbsNotchSupport;
import com.vallavan.lib.leto.utils.notch.util.NotchUtil;

public class OppoNotch extends AbsNotchSupport {
    private static final String TAG = "d";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean hasNotch(Window window) {

        if (window == null) {
            return false;
        }

        // A plain package-manager feature query, so no reflection or exception handling is
        // involved.
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getNotchHeight(Window window) {
        // A null window yields false from hasNotch, so 0 is returned before getContext is reached.
        if (!this.hasNotch(window)) {
            return 0;
        }
        final Context context = window.getContext();
        return NotchUtil.getDefaultNotchHeight(context);
    }

    @Override
    public final boolean hasNotchConfig(Window window) {
        return true;
    }

}
