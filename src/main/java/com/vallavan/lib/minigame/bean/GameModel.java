package com.vallavan.lib.minigame.bean;

/**
 * A game as the game-center widgets show it; an empty package URL means it is not online.
 */
public class GameModel {
    private String id;
    private String name;
    private String packageurl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageurl() {
        return packageurl;
    }
}
