package com.vallavan.lib.minigame.bean;

/**
 * Where a game was clicked, handed with the game to the jump listener: its 1-based position.
 */
public class ReportItem {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
