/*
 * A mini-game's settings as a Parcelable. writeToParcel and the Parcel constructor must read and
 * write the same fields in the same order, and every field added needs a matching line in both.
 */
package com.vallavan.lib.leto.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a mini-game runs with: its ids, names, package and how it is shown. Passed between
 * screens in a Bundle under "app_config".
 */
public class AppConfig implements Parcelable {
    private String appId;
    public String mClientKey;
    private String gameName;
    private String packageName;
    private String apkUrl;
    private String mgcGameVersion;
    private String runningGameId;
    /** "portrait" or "landscape". */
    private String requestedOrientation = "portrait";
    private int packageType;
    private int compact;

    public AppConfig(String appId, String clientKey) {
        this.appId = appId;
        this.mClientKey = clientKey;
    }

    /**
     * The fields are read in exactly the order writeToParcel wrote them: eight Strings, then two
     * ints. A mismatch would shift every value after it.
     */
    protected AppConfig(Parcel in) {
        appId = in.readString();
        mClientKey = in.readString();
        gameName = in.readString();
        packageName = in.readString();
        apkUrl = in.readString();
        mgcGameVersion = in.readString();
        runningGameId = in.readString();
        requestedOrientation = in.readString();
        packageType = in.readInt();
        compact = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(mClientKey);
        dest.writeString(gameName);
        dest.writeString(packageName);
        dest.writeString(apkUrl);
        dest.writeString(mgcGameVersion);
        dest.writeString(runningGameId);
        dest.writeString(requestedOrientation);
        dest.writeInt(packageType);
        dest.writeInt(compact);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are held in the parcel.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR field to rebuild instances, for
     * example from the intent extra "app_config".
     */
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
        return mClientKey;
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

    public String getApkUrl() {
        return apkUrl;
    }

    public String getMgcGameVersion() {
        return mgcGameVersion;
    }

    public String getRunningGameId() {
        // A config whose running game id is never set reports its own appId, so the result is null
        // only when appId is null too.
        return runningGameId != null ? runningGameId : appId;
    }

    public int getPackageType() {
        return packageType;
    }

    public int getCompact() {
        return compact;
    }

    public String getRequestedOrientation() {
        return requestedOrientation;
    }
}
