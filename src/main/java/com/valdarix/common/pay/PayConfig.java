package com.valdarix.common.pay;

/**
 * A channel's pay configuration: the extra values of its orders.
 */
public class PayConfig extends PayExtendInfo {

    public PayConfig(String ext1, String ext2, String ext3) {
        super(ext1, ext2, ext3);
    }
}
