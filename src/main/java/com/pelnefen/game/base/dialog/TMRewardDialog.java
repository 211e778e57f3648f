package com.pelnefen.game.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnefen.game.base.util.MResource;

/**
 * Asked when the user closes a download ad's video without having taken its action: the coins
 * come with downloading, installing or opening the app (by the ad's button status, 1/2/3). The
 * listener gets BUTTON_POSITIVE (take the action) or BUTTON_NEGATIVE (give the reward up).
 */
public class TMRewardDialog extends AlertDialog {

    public TMRewardDialog(Context context, int buttonStatus, int rewardCoins, DialogInterface.OnClickListener listener) {
        super(context);
        String action;
        switch (buttonStatus) {
            case 2:
                action = "R.string.leto_video_reward_install";
                break;
            case 3:
                action = "R.string.leto_video_reward_open";
                break;
            default:
                action = "R.string.leto_video_reward_download";
                break;
        }
        setTitle(context.getString(MResource.getIdByName(context, "R.string.leto_video_reward_title")));
        setMessage(context.getString(MResource.getIdByName(context, action), rewardCoins));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(MResource.getIdByName(context, "R.string.leto_video_reward_take")), listener);
        setButton(BUTTON_NEGATIVE, context.getString(MResource.getIdByName(context, "R.string.leto_video_reward_give_up")), listener);
    }
}
