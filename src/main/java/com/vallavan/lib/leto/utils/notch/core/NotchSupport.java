package com.vallavan.lib.leto.utils.notch.core;

import android.view.Window;

/**
 * One way of asking a device about its notch (a vendor API, a system property, the cutout
 * resource).
 */
public interface NotchSupport {
    boolean hasNotch(Window window);

    /** The notch's height in pixels, 0 without a notch. */
    int getNotchHeight(Window window);

    /** Whether the app is set up to draw into the notch area on this device. */
    boolean hasNotchConfig(Window window);
}
