package com.valdarix.common.managers;

import android.content.Context;

/**
 * Crash reporting, registered with DBTClient.
 */
public interface DBTBuglyManager {
    void initBugly(Context context, String buglyID);
}
