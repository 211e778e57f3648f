/*
 * Relays audio focus changes to the running game as onAudioInterruptionBegin or
 * onAudioInterruptionEnd events with an empty JSON payload. While the activity is paused, the
 * event is stored in pendingEvents instead of being sent. Nothing happens when appService is null.
 */
package com.vallavan.lib.leto.main;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final LetoActivity activity;

    AudioFocusListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Only three focus values are handled, and transient and permanent loss both map to the
        // same begin event. Any other value, such as a duckable loss, sends nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (this.activity.appService != null) {
                if (this.activity.isPaused) {
                    this.activity.pendingEvents.put("onAudioInterruptionBegin", "{}");
                } else {
                    this.activity.appService.notifyEvent("onAudioInterruptionBegin", "{}", 0);
                }
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (this.activity.appService != null) {
                if (this.activity.isPaused) {
                    this.activity.pendingEvents.put("onAudioInterruptionBegin", "{}");
                } else {
                    this.activity.appService.notifyEvent("onAudioInterruptionBegin", "{}", 0);
                }
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && this.activity.appService != null) {
            if (this.activity.isPaused) {
                this.activity.pendingEvents.put("onAudioInterruptionEnd", "{}");
            } else {
                this.activity.appService.notifyEvent("onAudioInterruptionEnd", "{}", 0);
            }
        }
    }
}
