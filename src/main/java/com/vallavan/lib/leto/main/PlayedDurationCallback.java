/*
 * Receives a played duration and passes it, with the game's app id, to the registered
 * played-duration listener when Leto and that listener both exist. It then calls
 * onDurationReported on the activity in every case.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.interfaces.DurationCallback;

final class PlayedDurationCallback implements DurationCallback {
    final LetoActivity activity;

    PlayedDurationCallback(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDuration(long duration) {
        if (!(Leto.getInstance() == null || Leto.getInstance().getLetoPlayedDurationListener() == null)) {
            Leto.getInstance().getLetoPlayedDurationListener().getPlayedDurations(this.activity.appConfig.getAppId(), duration);
        }
        this.activity.onDurationReported();
    }
}
