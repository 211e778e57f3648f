/*
 * Three extra values fixed at construction, with getters only, so an instance never changes after
 * it is built. PayConfig is the channel's form of it.
 */
package com.valdarix.common.pay;

/**
 * Extra values a channel sends with a new order.
 */
public class PayExtendInfo {
    private String ext1;
    private String ext2;
    private String ext3;

    public PayExtendInfo(String ext1, String ext2, String ext3) {
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }
}
