package com.vallavan.lib.leto.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a mini-game runs with: its ids, names, package and how it is shown. Passed between
 * screens in a Bundle under "app_config".
 */
public class AppConfig implements Parcelable {
    private String appId;
    private String clientKey;
    private String gameName;
    private String packageName;
    private String apkUrl;
    private String mgcGameVersion;
    private String runningGameId;
    private int packageType;
    private int compact;
    private int requestedOrientation;

    public AppConfig(String appId, String clientKey) {
        this.appId = appId;
        this.clientKey = clientKey;
    }

    protected AppConfig(Parcel in) {
        appId = in.readString();
        clientKey = in.readString();
        gameName = in.readString();
        packageName = in.readString();
        apkUrl = in.readString();
        mgcGameVersion = in.readString();
        runningGameId = in.readString();
        packageType = in.readInt();
        compact = in.readInt();
        requestedOrientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(clientKey);
        dest.writeString(gameName);
        dest.writeString(packageName);
        dest.writeString(apkUrl);
        dest.writeString(mgcGameVersion);
        dest.writeString(runningGameId);
        dest.writeInt(packageType);
        dest.writeInt(compact);
        dest.writeInt(requestedOrientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getMgcGameVersion() {
        return mgcGameVersion;
    }

    public void setMgcGameVersion(String mgcGameVersion) {
        this.mgcGameVersion = mgcGameVersion;
    }

    public String getRunningGameId() {
        return runningGameId != null ? runningGameId : appId;
    }

    public void setRunningGameId(String runningGameId) {
        this.runningGameId = runningGameId;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public int getRequestedOrientation() {
        return requestedOrientation;
    }

    public void setRequestedOrientation(int requestedOrientation) {
        this.requestedOrientation = requestedOrientation;
    }
}
