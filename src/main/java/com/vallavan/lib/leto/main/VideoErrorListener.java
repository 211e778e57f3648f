/*
 * Error listener that shows a toast for a server-died error, and for an unknown error whose extra
 * is the IO or timeout code. Any other error passes without a message.
 */
package com.vallavan.lib.leto.main;

import android.media.MediaPlayer;

import com.pelnefen.game.base.util.ToastUtil;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final TMRewardedVideoActivity activity;

    VideoErrorListener(TMRewardedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // For the unknown error, only the IO and timeout extras get a toast.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            ToastUtil.s(this.activity, "网络服务错误");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                ToastUtil.s(this.activity, "网络文件错误");
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                ToastUtil.s(this.activity, "网络超时");
            }
        }
        // Returning false leaves the error unhandled here, so the player goes on to its default
        // error handling, such as calling the completion listener.
        return false;
    }
}
