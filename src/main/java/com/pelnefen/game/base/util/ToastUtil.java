/*
 * Shows a short toast; the resource-id overload looks the string up first and hands it to the text
 * overload.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void s(Context context, int resId) {
        s(context, context.getString(resId));
    }
}
