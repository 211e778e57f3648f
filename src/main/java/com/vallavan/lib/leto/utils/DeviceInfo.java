package com.vallavan.lib.leto.utils;

import android.content.Context;

public class DeviceInfo {
    /**
     * The screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
