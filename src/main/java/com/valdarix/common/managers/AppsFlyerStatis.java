package com.valdarix.common.managers;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:AF数据统计类
 */
@Keep
public class AppsFlyerStatis implements Serializable {
    /**
     * The online-time items (minutes and their levels) of AppUserTimeConfig.json, kept apart for
     * phones and pads; either list may be null if never set.
     */
    private ArrayList<StatItem> phone;
    private ArrayList<StatItem> pad;

    public ArrayList<StatItem> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<StatItem> phone) {
        this.phone = phone;
    }

    public ArrayList<StatItem> getPad() {
        return pad;
    }

    public void setPad(ArrayList<StatItem> pad) {
        this.pad = pad;
    }

    /**
     * StatItem has no setters, so its fields can only be filled through serialization or
     * reflection.
     */
    public static class StatItem implements Serializable {
        /**
         * Boxed Double, so the amount may be null.
         */
        private Double amount;
        private ArrayList<String> tags;

        public Double getAmount() {
            return amount;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

    }
}
