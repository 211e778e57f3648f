package com.pelnefen.game.base.statistic;

/**
 * The game-center statistics events; their ordinals are what is reported.
 */
public enum StatisticEvent {
    LETO_GAME_START,
    LETO_COIN_GAMECENTER_GETCOINS,
    LETO_COIN_GAMECENTER_VIDEO_GETCOINS,
    LETO_HIGH_COIN_GOT
}
