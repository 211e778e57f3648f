package com.valdarix.common.pay;

/**
 * Failures that the client reports itself, when no answer of the server tells one.
 */
public enum ErrorCode {
    NET_ERR("-1001", "网络错误"),
    SERVER_ERR("-1002", "服务器错误");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
