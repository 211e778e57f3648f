package com.vallavan.lib.leto.mgc.model;

import android.content.Context;

/**
 * The coin state shared by the mini-game screens.
 */
public class MGCSharedModel {
    public static boolean coinEnabled = true;
    public static boolean adEnabled = true;
    public static boolean thirdpartyCoin = false;
    public static int myCoin = 0;
    /** Coins to one unit of money. */
    public static int coinRmbRatio = 10000;
    /** How many times the coins a watched video multiplies. */
    public static int coinVideoRatio = 2;
    public static int leftVideoTimes = 0;

    public static boolean shouldShowCoinFloat(Context context) {
        return coinEnabled;
    }
}
