/*
 * Reflectively calls the static methods of com.huawei.android.util.HwNotchSizeUtil, loaded through
 * the window's class loader, to learn whether the screen has a notch and how large it is. Whether
 * notch config is declared comes from the app's own manifest meta-data. Failures never throw:
 * hasNotch falls back to false and getNotchHeight to 0.
 */
package com.vallavan.lib.leto.utils.notch.impl;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.notch.core.AbsNotchSupport;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.lang.reflect.Method;

public class HuaweiNotch extends AbsNotchSupport {
    private static final String TAG = "b";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean hasNotch(Window window) {

        // Stays false unless the reflective call succeeds.
        boolean ret = false;
        try {
            Class HwNotchSizeUtil = window.getContext().getClassLoader().
                    loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get =
                    HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        }  catch (ClassNotFoundException e) {
            LetoTrace.d(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LetoTrace.d(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LetoTrace.d(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final int getNotchHeight(Window window) {
        // Starts as two zeros, so every early return yields 0.
        int[] ret = new int[] { 0, 0 };
        if (!this.hasNotch(window)) {
            // Index 1 of the array from getNotchSize is the value returned. For example, a result
            // of {200, 80} gives 80.
            return ret[1];
        }

        try {
            Class HwNotchSizeUtil = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // If invoke throws, ret keeps its initial zeros, so each catch returns 0.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        }  catch (ClassNotFoundException e) {
           return ret[1];
        } catch (NoSuchMethodException e) {
            return ret[1];
        } catch (Exception e) {
            return ret[1];
        }catch (Throwable e) {
            return ret[1];
        }
        return ret[1];
    }

    @Override
    public final boolean hasNotchConfig(Window window) {
        // Reads the boolean meta-data key android.notch_support for the window's context through
        // BaseAppUtil.
        return BaseAppUtil.getMetaBooleanValue(window.getContext(), "android.notch_support");
    }

}
