/*
 * Adds to the common code and msg of an answer the list of order statuses.
 */
package com.valdarix.common.pay;

import java.util.List;

/**
 * Answer of /pay/qryOrderStatus.do.
 */
public class DBTPayQryStatusOut extends DBTNetResultBean {
    private List<DBTPayQryStatus> result;

    public List<DBTPayQryStatus> getResult() {
        return result;
    }
}
