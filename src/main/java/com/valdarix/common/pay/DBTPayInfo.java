/*
 * The game's side of a purchase. Its five fields are also the first five of DBTPayData.
 */
package com.valdarix.common.pay;

/**
 * What the game asks to buy.
 */
public class DBTPayInfo {
    public String prodId;
    public String prodName;
    public String body;
    public String cpOrderNo;
    public String amount;

    @Override
    public String toString() {
        return "DBTPayInfo{prodId=" + prodId + ", prodName=" + prodName + ", body=" + body
                + ", cpOrderNo=" + cpOrderNo + ", amount=" + amount + "}";
    }
}
