/*
 * Stand-in for the AppsFlyer SDK's tracker (its obfuscated name com.appsflyer.h; the SDK is not
 * served). An ad attribution service is not rebuilt: this one sends nothing and records each call
 * it is given, as a line in calls, so tests can see them.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class h {
    private static final h INSTANCE = new h();

    /** The calls, in order, e.g. "init devKey", "start", "event name {up=1}". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static h c() {
        return INSTANCE;
    }

    /** Init with the dev key and the conversion listener. */
    public void a(String devKey, f listener, Application app) {
        calls.add("init " + devKey);
    }

    /** Waits for the customer user id before it tracks. */
    public void a(boolean wait) {
        calls.add("waitForCustomerUserId " + wait);
    }

    /** Starts tracking. */
    public void a(Application app) {
        calls.add("start");
    }

    /** Sets the customer user id and starts tracking. */
    public void a(String customerUserId, Application app) {
        calls.add("customerIdAndStart " + customerUserId);
    }

    /** Collects the IMEI. */
    public void c(boolean collect) {
        calls.add("collectIMEI " + collect);
    }

    /** Collects the Android ID. */
    public void b(boolean collect) {
        calls.add("collectAndroidId " + collect);
    }

    /** Tracks an in-app event. */
    public void a(Context context, String eventName, Map<String, Object> values) {
        calls.add("event " + eventName + " " + new TreeMap<>(values));
    }
}
