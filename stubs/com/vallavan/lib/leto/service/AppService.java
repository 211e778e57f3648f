/*
 * Stand-in for the mini-game engine's app service (the game's scripts running beside its page).
 * The engine is not rebuilt: this service keeps the events sent to the game, in order, and logs
 * them.
 */
package com.vallavan.lib.leto.service;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.ArrayList;
import java.util.List;

public class AppService {
    private final String appId;
    /** Each event sent to the game: "name params". */
    public final List<String> events = new ArrayList<>();

    public AppService(String appId) {
        this.appId = appId;
    }

    public void notifyEvent(String event, String params, int webViewId) {
        events.add(event + " " + params);
        LetoTrace.d("AppService", appId + " <- " + event + " " + params + " (view " + webViewId + ")");
    }
}
