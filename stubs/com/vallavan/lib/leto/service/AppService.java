/*
 * Stand-in for the mini-game engine's app service (the game's scripts running beside its page).
 * The engine is not rebuilt: this service keeps the events sent to the game, in order, and logs
 * them; the one call the game makes back is its coin report, handed on to the page.
 */
package com.vallavan.lib.leto.service;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.ArrayList;
import java.util.List;

public class AppService {
    /** Where the coins the game gave the player go. */
    public interface CoinListener {
        void onCoins(int coins);
    }

    private final String appId;
    private final CoinListener coinListener;
    /** Each event sent to the game: "name params". */
    public final List<String> events = new ArrayList<>();

    public AppService(String appId, CoinListener coinListener) {
        this.appId = appId;
        this.coinListener = coinListener;
    }

    public void notifyEvent(String event, String params, int webViewId) {
        events.add(event + " " + params);
        LetoTrace.d("AppService", appId + " <- " + event + " " + params + " (view " + webViewId + ")");
    }

    /** Called by the running game: it gave the player these coins. */
    public void reportCoins(int coins) {
        LetoTrace.d("AppService", appId + " -> coins " + coins);
        coinListener.onCoins(coins);
    }
}
