/*
 * LetoActivity's connectivity receiver calls this with each new NetworkStateEvent.
 */
package com.vallavan.lib.leto.network;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkStateEvent event);
}
