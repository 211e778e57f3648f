package com.valdarix.common.statistic;

/**
 * Told each time the online time agent saves the foreground time.
 */
public interface DBTOnlineTimeCallback {

    /**
     * @param nowInSec the total foreground time in seconds, as saved
     * @param duration the seconds added by this save
     */
    void onLiveTimeSave(Long nowInSec, int duration);
}
