/*
 * Stand-in for RxVolley's HttpCallback (RxVolley is not served): the hooks that a request calls,
 * on the main thread, around its answer.
 */
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
