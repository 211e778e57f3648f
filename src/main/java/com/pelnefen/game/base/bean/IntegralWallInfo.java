package com.pelnefen.game.base.bean;

/**
 * The app of an integral-wall task: its name, package and install state (0 not downloaded,
 * 1 downloaded, 2 installed).
 */
public class IntegralWallInfo {
    private String appName;
    private String packageName;
    private int installState;

    public IntegralWallInfo(String appName, String packageName, int installState) {
        this.appName = appName;
        this.packageName = packageName;
        this.installState = installState;
    }

    @Override
    public String toString() {
        return appName + "(" + packageName + ") state " + installState;
    }
}
