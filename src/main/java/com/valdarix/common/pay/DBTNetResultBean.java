package com.valdarix.common.pay;

/**
 * The fields every pay server answer has; code "0" is success.
 */
public class DBTNetResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
