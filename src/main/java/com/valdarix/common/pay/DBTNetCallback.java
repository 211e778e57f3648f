package com.valdarix.common.pay;

/**
 * Answer of a pay server call: the decoded bean when its code is "0", else the code and message.
 */
public interface DBTNetCallback<T> {
    void onSuccess(T bean);

    void onFailed(String code, String errorMsg);
}
