/*
 * One order's status, as an entry of DBTPayQryStatusOut's result list; it has getters only.
 */
package com.valdarix.common.pay;

/**
 * The status of one order.
 */
public class DBTPayQryStatus {
    private String orderNo;
    private String platStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPlatStatus() {
        return platStatus;
    }
}
