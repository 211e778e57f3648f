package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * Asks the host's coin system for coin coins for the game gameId; the host answers through
 * notifyMintageResult.
 */
public abstract class MintageRequest {
    private final Context context;
    private final String gameId;
    private final int coin;

    public MintageRequest(Context context, String gameId, int coin) {
        this.context = context;
        this.gameId = gameId;
        this.coin = coin;
    }

    public Context getContext() {
        return context;
    }

    public String getGameId() {
        return gameId;
    }

    public int getCoin() {
        return coin;
    }

    public abstract void notifyMintageResult(MintageResult result);
}
