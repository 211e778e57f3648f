package com.vallavan.lib.leto.main;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final LetoActivity activity;

    AudioFocusListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        if (i == -2) {
            if (this.activity.appService != null) {
                if (this.activity.isPaused) {
                    this.activity.pendingEvents.put("onAudioInterruptionBegin", "{}");
                } else {
                    this.activity.appService.notifyEvent("onAudioInterruptionBegin", "{}", 0);
                }
            }
        } else if (i == -1) {
            if (this.activity.appService != null) {
                if (this.activity.isPaused) {
                    this.activity.pendingEvents.put("onAudioInterruptionBegin", "{}");
                } else {
                    this.activity.appService.notifyEvent("onAudioInterruptionBegin", "{}", 0);
                }
            }
        } else if (i == 1 && this.activity.appService != null) {
            if (this.activity.isPaused) {
                this.activity.pendingEvents.put("onAudioInterruptionEnd", "{}");
            } else {
                this.activity.appService.notifyEvent("onAudioInterruptionEnd", "{}", 0);
            }
        }
    }
}
