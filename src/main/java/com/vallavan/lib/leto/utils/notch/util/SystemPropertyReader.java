/*
 * Reads system properties by reflectively calling the static get(String) of
 * android.os.SystemProperties. The Method is looked up only in the private constructor.
 * getInstance must therefore have run at least once before the static getProperty can return real
 * values; until then it returns an empty string.
 */
package com.vallavan.lib.leto.utils.notch.util;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static final String TAG = "c";

    private static Method getMethod = null;

    /**
     * Tries Class.forName first, then the system class loader. It logs each failure and returns
     * null when both fail.
     */
    private static Class loadClassSafe(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LetoTrace.e(TAG, e.getMessage());
            try {
                //尝试loadClass
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e1) {
                LetoTrace.e(TAG, e1.getMessage());
                return null;
            }
        }
    }

    /**
     * Returns null for a null class or when get(String) cannot be found, which leaves getProperty
     * returning empty.
     */
    private static Method findGetMethod(Class clz) {
        Method method = null;
        try {
            if (clz != null)
                method = clz.getMethod("get", new Class[]{String.class});
        } catch (Exception e) {
            LetoTrace.e(TAG, e.getMessage());
        }
        return method;
    }

    /**
     * A null key gives "". The result is trimmed, and a null value or any exception from invoke
     * also gives "", so callers never receive null.
     */
    public static String getProperty(String key) {
        if (key == null) {
            return "";
        }
        String value = null;
        try {
            if (getMethod != null) {
                // A null receiver is valid here because the target method is static.
                value = (String) getMethod.invoke(null, key);
            }
        } catch (Exception e) {
            // a failed lookup yields an empty value
        }
        return value != null ? value.trim() : "";
    }

    private SystemPropertyReader() {
        // Writes the static field, so the looked-up Method is shared by every caller of the static
        // getProperty.
        getMethod = findGetMethod(loadClassSafe("android.os.SystemProperties"));
    }

    private static SystemPropertyReader instance = null;

    public static SystemPropertyReader getInstance() {
        // Double-checked creation ensures the reflective lookup in the constructor runs only once.
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                if (instance == null) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

}
