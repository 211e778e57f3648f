package com.huawei.android.util;

/**
 * The notch class of a Huawei device (a system class there), as the tests' device has it: a
 * notch of 100 x 80 pixels.
 */
public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return true;
    }

    public static int[] getNotchSize() {
        return new int[]{100, 80};
    }
}
