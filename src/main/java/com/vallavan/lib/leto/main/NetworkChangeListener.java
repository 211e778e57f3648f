/*
 * Forwards network state changes to the game as an onAppNetworkStatusChange event. Its JSON
 * carries isConnected and the current network type from NetUtil. Only the CONNECTED state yields
 * true, and nothing is sent when appService is null.
 */
package com.vallavan.lib.leto.main;

import android.net.NetworkInfo;

import com.vallavan.lib.leto.network.NetworkStateEvent;
import com.vallavan.lib.leto.network.NetworkStateListener;
import com.pelnefen.game.base.util.NetUtil;

final class NetworkChangeListener implements NetworkStateListener {
    final LetoActivity activity;

    NetworkChangeListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetworkStateChanged(NetworkStateEvent event) {
        if (this.activity.appService != null) {
            this.activity.appService.notifyEvent("onAppNetworkStatusChange", String.format("{\"isConnected\": %s, \"networkType\": \"%s\"}", event.getState() == NetworkInfo.State.CONNECTED ? "true" : "false", NetUtil.getNetworkType(this.activity)), 0);
        }
    }
}
