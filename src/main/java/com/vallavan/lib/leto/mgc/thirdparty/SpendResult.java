package com.vallavan.lib.leto.mgc.thirdparty;

/**
 * The host's answer to a SpendRequest: error code 0 means the coins were spent.
 */
public class SpendResult {
    private final int errCode;

    public SpendResult(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
