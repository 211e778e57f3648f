/*
 * Mute toggle for the rewarded video: checked sets volume 0 and the closed-voice icon, unchecked
 * sets volume 1 and the open-voice icon. The icon is looked up by resource name through MResource
 * on each change.
 */
package com.vallavan.lib.leto.main;

import android.widget.CompoundButton;

import com.pelnefen.game.base.util.MResource;

final class VoiceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TMRewardedVideoActivity activity;

    VoiceCheckedChangeListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            TMRewardedVideoActivity.setVideoVolume(0.0f, this.activity.videoView);
            this.activity.voiceCheckBox.setButtonDrawable(MResource.getIdByName(this.activity, "R.drawable.leto_voice_close"));
            return;
        }
        TMRewardedVideoActivity.setVideoVolume(1.0f, this.activity.videoView);
        this.activity.voiceCheckBox.setButtonDrawable(MResource.getIdByName(this.activity, "R.drawable.leto_voice_open"));
    }
}
