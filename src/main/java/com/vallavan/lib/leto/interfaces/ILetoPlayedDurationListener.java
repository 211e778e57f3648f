package com.vallavan.lib.leto.interfaces;

/**
 * Set by the host app on {@link com.vallavan.lib.leto.Leto} to learn how long each game was played
 * (seconds) when it exits.
 */
public interface ILetoPlayedDurationListener {
    void getPlayedDurations(String appId, long duration);
}
