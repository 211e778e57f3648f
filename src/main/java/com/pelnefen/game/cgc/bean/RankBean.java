/*
 * A logged-in request for one page of a rank list; the day type picks the list, and the page
 * number and size pick the slice.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * A page of the day's or yesterday's rank list.
 */
public class RankBean extends GameRequestBean {
    private String dayType;
    /**
     * These int fields stay 0 when their setters are never called.
     */
    private int pageNum;
    private int pageSize;

    public RankBean(Context context) {
        super(context);
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
