/*
 * Takes the host coin system's answer to a mint request made for the dialog. Error code 0 counts
 * as success and credits the requested coin amount; any other code reports a failure.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.content.Context;

import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;

final class ThirdpartyMintageCallback extends MintageRequest {
    final CustomCoinDialog dialog;

    ThirdpartyMintageCallback(CustomCoinDialog dialog, Context context, String appId, int coin) {
        super(context, appId, coin);
        this.dialog = dialog;
    }

    @Override
    public final void notifyMintageResult(MintageResult result) {
        if (result.getErrCode() == 0) {
            dialog.onCoinAdded(getCoin());
        } else {
            dialog.onCoinAddFailed(dialog._leto_mgc_video_add_coin_failed);
        }
    }
}
