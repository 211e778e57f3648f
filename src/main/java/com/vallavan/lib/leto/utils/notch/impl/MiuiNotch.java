/*
 * Decides whether there is a notch from the system property ro.miui.notch, read through
 * SystemPropertyReader. The height comes from the global setting force_black, the platform dimen
 * notch_height, or NotchUtil's default, in that order of preference.
 */
package com.vallavan.lib.leto.utils.notch.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.core.AbsNotchSupport;
import com.vallavan.lib.leto.utils.notch.util.NotchUtil;
import com.vallavan.lib.leto.utils.notch.util.SystemPropertyReader;
import com.pelnefen.game.base.util.BaseAppUtil;

public class MiuiNotch extends AbsNotchSupport {
    private static final String TAG = "c";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean hasNotch(Window window) {
        // getInstance runs first, which sets up the reflective lookup that getProperty needs. The
        // value comes back trimmed, or empty on failure, so only exactly "1" counts.
        String notch = SystemPropertyReader.getInstance().getProperty("ro.miui.notch");
        if ("1".equals(notch)) {
            return true;
        }
        return false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getNotchHeight(Window window) {
        if (!this.hasNotch(window)) {
            return 0;
        }

        // hasNotch never looks at the window, so this null check is what guards getContext below.
        if (window == null) {
            return 0;
        }
        final Context context = window.getContext();

        int result = 0;

        // An absent force_black setting reads as 0. Only a value of 1 selects the default height.
        boolean force_blk = Settings.Global.getInt(
                window.getContext().getContentResolver(),
                "force_black", 0) == 1;

        if (force_blk) {
            result =  NotchUtil.getDefaultNotchHeight(context);
        }else {

            // Otherwise the notch_height dimen is used when it exists. A resource id of 0 falls
            // through to NotchUtil's default.
            int resourceId =
                    context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                result = NotchUtil.getDefaultNotchHeight(context);
            }
        }
        return result;
    }

    @Override
    public final boolean hasNotchConfig(Window window) {
        // True when the manifest string meta-data notch.config is non-empty. TextUtils.isEmpty
        // treats null as empty.
        return !TextUtils.isEmpty(BaseAppUtil.getMetaStringValue(window.getContext(), "notch.config"));
    }


}
