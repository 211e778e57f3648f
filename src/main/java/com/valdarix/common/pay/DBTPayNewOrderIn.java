/*
 * The new-order request: the common app and device fields plus the product, the two pay channels,
 * the currency and amount, a pay app id, and three extra values.
 */
package com.valdarix.common.pay;

/**
 * Request of /pay/newOrder.do.
 */
public class DBTPayNewOrderIn extends DBTPayInBase {
    private String prodId;
    private String prodName;
    private String body;
    private String cpOrderNo;
    private String payChnl;
    private String payChnl2;
    private String currency;
    /**
     * The amount is text, not a number, so no rounding or unit conversion happens here.
     */
    private String amount;
    private String payAppId;
    /**
     * ext1 to ext3 have the same names as the three values of PayExtendInfo, which PayConfig
     * extends.
     */
    private String ext1;
    private String ext2;
    private String ext3;

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public void setPayChnl2(String payChnl2) {
        this.payChnl2 = payChnl2;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
}
