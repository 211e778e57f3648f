package com.valdarix.common.utils;

import android.text.TextUtils;

import java.util.Random;

public class CommonUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random whole number from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String getReverseString(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    /**
     * An IMEI is 15 digits whose last one is the Luhn check digit of the first 14.
     */
    public static boolean checkIMEI(String imei) {
        if (TextUtils.isEmpty(imei) || !imei.matches("[0-9]{15}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int digit = imei.charAt(i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
