/*
 * Mutable holder with public fields, filled in step by step: the game's request, then channel and
 * currency, then the server's order number and the game's delivery result.
 */
package com.valdarix.common.pay;

/**
 * One payment as it goes through ordering, paying and the delivery notice.
 */
public class DBTPayData {
    public String prodId;
    public String prodName;
    public String body;
    public String cpOrderNo;
    public String amount;
    public String currency;
    public String payChnl;
    public String payChnl2;
    /** The server's order number. */
    public String orderNo;
    public String cpResStatus;
    public String cpResMsg;

    /**
     * Lists every field so that one log line shows the whole payment; unset fields print as
     * "null".
     */
    @Override
    public String toString() {
        return "DBTPayData{prodId=" + prodId + ", prodName=" + prodName + ", body=" + body
                + ", cpOrderNo=" + cpOrderNo + ", amount=" + amount + ", currency=" + currency
                + ", payChnl=" + payChnl + ", payChnl2=" + payChnl2 + ", orderNo=" + orderNo
                + ", cpResStatus=" + cpResStatus + ", cpResMsg=" + cpResMsg + "}";
    }
}
