package com.valdarix.common.pay;

/**
 * Answer of /pay/newOrder.do: the server's order number and what the pay SDK needs to pay it.
 */
public class DBTPayNewOrderOut extends DBTNetResultBean {
    private String orderNo;
    private String pingppResult;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPingppResult() {
        return pingppResult;
    }
}
