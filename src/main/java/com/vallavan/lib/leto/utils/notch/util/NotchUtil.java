package com.vallavan.lib.leto.utils.notch.util;

import android.content.Context;

public class NotchUtil {
    /** Set once NotchHelper is in use. */
    public static boolean enabled = false;

    /**
     * The height of a notch whose device gives no figure of its own: the status bar's height,
     * which the notch sits in (0 when the system has no such dimension).
     */
    public static int getDefaultNotchHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
