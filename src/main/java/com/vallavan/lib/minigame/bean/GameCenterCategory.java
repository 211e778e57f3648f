package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * One category of the game center: its name, how it is laid out (compact) and its games.
 */
public class GameCenterCategory {
    private String name;
    private int compact;
    private List<GameCenterItem> gameList;

    public String getName() {
        return name;
    }

    public int getCompact() {
        return compact;
    }

    public List<GameCenterItem> getGameList() {
        return gameList;
    }
}
