package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Claims the award of a finished task.
 */
public class TaskAwardBean extends GameRequestBean {
    private String taskCode;

    public TaskAwardBean(Context context) {
        super(context);
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }
}
