package com.vallavan.lib.leto.network;

import android.net.NetworkInfo;

/**
 * A change of the device's network connection: its new state.
 */
public class NetworkStateEvent {
    private final NetworkInfo.State state;

    public NetworkStateEvent(NetworkInfo.State state) {
        this.state = state;
    }

    public NetworkInfo.State getState() {
        return state;
    }
}
