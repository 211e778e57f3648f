package com.pelnefen.game.base.ad.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An ad placement's settings as the ad service sends them (JSON), passed between screens under
 * "ad_config": the range of coins that a rewarded video gives.
 */
public class AdConfig implements Parcelable {
    private int hb_min_coins;
    private int hb_max_coins;

    protected AdConfig(Parcel in) {
        hb_min_coins = in.readInt();
        hb_max_coins = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hb_min_coins);
        dest.writeInt(hb_max_coins);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
        @Override
        public AdConfig createFromParcel(Parcel in) {
            return new AdConfig(in);
        }

        @Override
        public AdConfig[] newArray(int size) {
            return new AdConfig[size];
        }
    };

    public int getHb_min_coins() {
        return hb_min_coins;
    }

    public int getHb_max_coins() {
        return hb_max_coins;
    }
}
