package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * Asks the host's coin system to spend coin coins of the type given (what they pay for) in the
 * game gameId; the host answers through notifySpendResult.
 */
public abstract class SpendRequest {
    private final Context context;
    private final int type;
    private final String gameId;
    private final int coin;

    public SpendRequest(Context context, int type, String gameId, int coin) {
        this.context = context;
        this.type = type;
        this.gameId = gameId;
        this.coin = coin;
    }

    public Context getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public String getGameId() {
        return gameId;
    }

    public int getCoin() {
        return coin;
    }

    public abstract void notifySpendResult(SpendResult spendResult);
}
