package com.vallavan.lib.leto;

import com.vallavan.lib.leto.mgc.thirdparty.IMintage;

/**
 * The mini-game SDK's entry point: one instance per process.
 */
public class Leto {
    private static Leto instance;

    public static synchronized Leto getInstance() {
        if (instance == null) {
            instance = new Leto();
        }
        return instance;
    }

    // Third-party coins (issue 6): the host's own coin system, when it has one.
    private IMintage thirdpartyMintage;

    public IMintage getThirdpartyMintage() {
        return thirdpartyMintage;
    }

    public void setThirdpartyMintage(IMintage thirdpartyMintage) {
        this.thirdpartyMintage = thirdpartyMintage;
    }
}
