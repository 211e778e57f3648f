package com.vallavan.lib.leto.utils.notch.core;

/**
 * The base of each device's notch implementation.
 */
public abstract class AbsNotchSupport implements NotchSupport {
}
