package com.vallavan.lib.leto.mgc.thirdparty;

/**
 * The host's answer to a MintageRequest: error code 0 means the coins were minted.
 */
public class MintageResult {
    private final int errCode;

    public MintageResult(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
