/*
 * Reports a notch when the platform string resource config_mainBuiltInDisplayCutout exists and is
 * non-empty. The height then comes from NotchUtil's default.
 */
package com.vallavan.lib.leto.utils.notch.impl;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.core.AbsNotchSupport;
import com.vallavan.lib.leto.utils.notch.util.NotchUtil;

public final class CutoutNotch extends AbsNotchSupport {

    @Override
    public final boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        } else {
            try {
                Resources resources = window.getContext().getResources();
                // getIdentifier returns 0 when the resource is absent, so spec stays null and the
                // method returns false.
                int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout",
                        "string", "android");
                String spec = null;
                if (resourceId > 0) {
                    spec = resources.getString(resourceId);
                }

                if (spec != null && !TextUtils.isEmpty(spec)) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }

    @Override
    public final int getNotchHeight(Window window) {
        // A null window also stops here, because hasNotch returns false for it, so
        // window.getContext is never reached with null.
        if (!this.hasNotch(window)) {
            return 0;
        }
        return NotchUtil.getDefaultNotchHeight(window.getContext());
    }

    @Override
    public final boolean hasNotchConfig(Window window) {
        // Always true, whatever the window.
        return true;
    }

}
