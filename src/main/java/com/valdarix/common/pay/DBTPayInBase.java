/*
 * Common request fields, extended by the new-order, status-query and send-result requests, so each
 * of those carries the same app and device values. The class has only setters, and nothing in
 * these classes reads the values back.
 */
package com.valdarix.common.pay;

/**
 * The app and device fields of a pay server request.
 */
public class DBTPayInBase {
    /**
     * No defaults are filled in here. Every field stays null until its setter is called, so the
     * caller must set each value the request needs.
     */
    private String appVer;
    private String chnl;
    private String dbtid;
    private String deviceId;
    private String lang;
    private String model;
    private String os;
    private String osVer;
    private String pkg;
    private String androidId;
    private String instVer;
    private String imei;
    private String mchId;

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }
}
