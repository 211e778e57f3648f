package com.vallavan.lib.leto.interfaces;

/**
 * Receives how long a game was played, in seconds.
 */
public interface DurationCallback {
    void onDuration(long duration);
}
