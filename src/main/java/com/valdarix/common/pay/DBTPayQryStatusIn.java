package com.valdarix.common.pay;

/**
 * Request of /pay/qryOrderStatus.do.
 */
public class DBTPayQryStatusIn extends DBTPayInBase {
    /**
     * A single String, though its name is plural.
     */
    private String orderNos;

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }
}
