/*
 * Static, process-wide holders for a counter and a list of lock screen activities.
 */
package com.vallavan.lib.leto.main;

import java.util.ArrayList;
import java.util.List;

public final class LockScreenRegistry {
    public static int count;
    public static final List<LockScreenActivity> activities = new ArrayList<>();
}
