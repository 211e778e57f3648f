package com.vallavan.lib.leto.utils.notch.impl;

import android.view.Window;

import com.vallavan.lib.leto.utils.notch.core.AbsNotchSupport;

/**
 * For devices that offer no way to ask about a notch: they count as having none.
 */
public class DefaultNotch extends AbsNotchSupport {

    @Override
    public final boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public final int getNotchHeight(Window window) {
        return 0;
    }

    @Override
    public final boolean hasNotchConfig(Window window) {
        return false;
    }
}
