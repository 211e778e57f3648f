package com.pelnefen.game.base.event;

/**
 * Posted on EventBus to ask the screen running the game appId to close.
 */
public class GentleCloseEvent {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
