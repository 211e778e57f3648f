/*
 * Detects a notch by loading android.util.FtFeature through the window's class loader and
 * reflectively calling its static isFeatureSupport with a fixed flag. When that returns true, the
 * height comes from NotchUtil's default.
 */
package com.vallavan.lib.leto.utils.notch.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.core.AbsNotchSupport;
import com.vallavan.lib.leto.utils.notch.util.NotchUtil;

import java.lang.reflect.Method;

public class FtFeatureNotch extends AbsNotchSupport {
    private static final String TAG = "f";

    /**
     * Both fields are overwritten on every hasNotch call, because the lookup is redone each time.
     */
    private Method isFeatureSupportMethod;
    private Class ftFeatureClass;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }
        ClassLoader classLoader = window.getContext().getClassLoader();
        try {
            ftFeatureClass = classLoader.loadClass("android.util.FtFeature");
            isFeatureSupportMethod = ftFeatureClass.getMethod("isFeatureSupport", int.class);
            // The first argument to invoke is ignored for a static method, and the Object result
            // is unboxed to boolean.
            boolean result = (boolean) isFeatureSupportMethod.invoke(ftFeatureClass, 0x00000020);
            return result;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getNotchHeight(Window window) {
        // Each call repeats the reflective lookup. A null window returns 0 here, before getContext
        // is reached.
        if (!hasNotch(window)) {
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
