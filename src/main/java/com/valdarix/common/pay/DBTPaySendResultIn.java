/*
 * Adds to the common app and device fields the server's order number, a status, and a message
 * about that order.
 */
package com.valdarix.common.pay;

/**
 * Request of /pay/upSendResultClient.do: whether the game delivered the order.
 */
public class DBTPaySendResultIn extends DBTPayInBase {
    private String orderNo;
    private String status;
    private String resMsg;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
