/*
 * Stand-in for the Bugly crash report SDK (its obfuscated names com.tencent.bugly.crashreport.a_2
 * and its nested strategy b; the SDK is not served). A crash service is not rebuilt: this one
 * reports nothing and records each call it is given, as a line in calls, so tests can see them.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    /** The calls, in order, e.g. "init appId channel=google debug=false", "userId id". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    /** Init of the crash report with the app id and the user strategy. */
    public static void a(Context context, String appId, boolean debug, b strategy) {
        calls.add("init " + appId + " channel=" + strategy.channel + " debug=" + debug);
    }

    /** Sets the user id. */
    public static void a(String userId) {
        calls.add("userId " + userId);
    }

    /** The user strategy. */
    public static class b {
        private String channel;

        public b(Context context) {
        }

        /** Sets the app channel. */
        public void a(String channel) {
            this.channel = channel;
        }
    }
}
