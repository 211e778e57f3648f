package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * The host app's own coin system, set with Leto.setThirdpartyMintage: the SDK asks it to mint
 * coins and to spend them, and each request is told the result.
 */
public interface IMintage {
    void requestMintage(Context context, MintageRequest request);

    void requestSpend(SpendRequest request);
}
