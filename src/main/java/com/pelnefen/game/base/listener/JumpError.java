/*
 * Why a mini-game jump or download failed.
 */
package com.pelnefen.game.base.listener;

public enum JumpError {
    COMMON,
    TIMEOUT,
    NOT_CONNECT,
    NOT_EXIST,
    BAD_ZIP
}
