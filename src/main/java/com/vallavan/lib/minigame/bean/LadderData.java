package com.vallavan.lib.minigame.bean;

/**
 * A ladder match's game and the ticket (in coins) that playing it again costs.
 */
public class LadderData {
    public String gameId;
    public int ticket;
}
