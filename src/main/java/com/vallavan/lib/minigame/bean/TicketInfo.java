package com.vallavan.lib.minigame.bean;

/**
 * The tickets that a game costs.
 */
public class TicketInfo {
    private int ticket;

    public int getTicket() {
        return ticket;
    }
}
