package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * The game center's content as the server sends it: its categories.
 */
public class GameCenterResponse {
    private List<GameCenterCategory> gameCenterData;

    public List<GameCenterCategory> getGameCenterData() {
        return gameCenterData;
    }
}
