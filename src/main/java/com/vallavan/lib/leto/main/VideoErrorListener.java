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
        // 100 is MediaPlayer's server-died error. For the unknown error (1), only the IO (-1004)
        // and timeout (-110) extras get a toast.
        if (what == 100) {
            ToastUtil.s(this.activity, "网络服务错误");
        } else if (what == 1) {
            if (extra == -1004) {
                ToastUtil.s(this.activity, "网络文件错误");
            } else if (extra == -110) {
                ToastUtil.s(this.activity, "网络超时");
            }
        }
        // Returning false lets MediaPlayer go on to call its completion listener.
        return false;
    }
}
