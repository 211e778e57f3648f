package com.pelnefen.game.base.ad.bean.mgc;

import java.io.Serializable;

/**
 * One ad as the ad service sends it (JSON): the advertised app, where its page or APK is, and the
 * video that the rewarded video screen plays.
 */
public class MgcAdBean implements Serializable {
    public String adTitle;
    public String adSubtitle;
    public String adIcon;
    /** 2: the ad downloads an app; else it opens alternateClickUrl as a page. */
    public int adActionType;
    /** The APK (download ads) or the page (other ads). */
    public String alternateClickUrl;
    public String dappName;
    public String dappPkgName;
    public VideoBean video;

    public static class VideoBean implements Serializable {
        public String videourl;
        /** In seconds. */
        public int duration;
        public VideoExtBean ext;
    }

    public static class VideoExtBean implements Serializable {
        /** Shown before the video plays. */
        public String preimgurl;
        /** Shown when the video has ended. */
        public String endimgurl;
    }
}
