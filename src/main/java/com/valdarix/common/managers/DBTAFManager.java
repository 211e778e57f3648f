/*
 * Contract of an AppsFlyer statistics service: set up once with the Application, then fed events,
 * timed events, ad events and the Activity's pause and resume.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * AppsFlyer statistics, registered with DBTClient.
 */
public interface DBTAFManager {
    void init(Application app);

    void onEventNextDayStartByAppsflyer(Activity context);

    void onEventDurationByAppsflyer(Context context, String tag, String eventName, int duration);

    void onEventByAds(Context context, String eventName);

    void onPause(Activity context);

    void onResume(Activity context);
}
