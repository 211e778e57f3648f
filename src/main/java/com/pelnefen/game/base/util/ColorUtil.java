package com.pelnefen.game.base.util;

import android.graphics.Color;

public class ColorUtil {
    /**
     * "#RRGGBB" or "#AARRGGBB" to a colour int.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
