/*
 * One game listed in a game-center category: its game id and icon.
 */
package com.vallavan.lib.minigame.bean;

public class GameCenterItem {
    private String gameId;
    private String icon;

    public String getGameId() {
        return gameId;
    }

    public String getIcon() {
        return icon;
    }
}
