/*
 * Base callback for game-center requests. onPreStart opens the loading dialog through DialogUtil,
 * onFinish closes it, and each failure is passed on to the String-coded onFailure, which shows a
 * toast. The setters tune this for one request and must be called before it starts, because
 * onPreStart reads the loading fields at that point.
 */
package com.pelnefen.game.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.ToastUtil;

/**
 * The callback of the game-center requests: shows the loading dialog while the request runs and
 * toasts a failure, each when asked to.
 */
public abstract class YikeHttpCallback extends HttpCallback {
    protected Context context;
    private boolean showTs = true;
    private boolean showLoading = true;
    private boolean loadingCancel = true;
    private String loadMsg;

    public YikeHttpCallback(Context context) {
        this.context = context;
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }

    @Override
    public void onPreStart() {
        // A null context gives no dialog, but onFinish still calls dismiss.
        if (showLoading && context != null) {
            DialogUtil.showDialog(context, loadingCancel, loadMsg);
        }
    }

    @Override
    public void onFinish() {
        if (showLoading) {
            // This closes whatever dialog DialogUtil holds, which may have been opened by another
            // request.
            DialogUtil.dismissDialog();
        }
    }

    /**
     * Final, so subclasses override only the String form; the error number 404, for example,
     * arrives there as "404".
     */
    @Override
    public final void onFailure(int errorNo, String strMsg) {
        onFailure(String.valueOf(errorNo), strMsg);
    }

    public void onFailure(String code, String message) {
        // An empty or null message shows no toast, and neither does setShowTs(false).
        if (showTs && context != null && !TextUtils.isEmpty(message)) {
            ToastUtil.s(context, message);
        }
    }
}
