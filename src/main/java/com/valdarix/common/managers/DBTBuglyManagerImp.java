/*
 * Starts Bugly crash reporting, but only for a non-empty id. Reports are tagged with the app
 * channel and a user id, which is the IMEI when available and otherwise the Android ID. A null or
 * empty id only logs and leaves Bugly off.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Description:Bugly实现类
 */
@Keep
public class DBTBuglyManagerImp implements DBTBuglyManager {
    public final static String TAG = "DBT-BuglyManagerImp";

    public DBTBuglyManagerImp() {
    }

    @Override
    public void initBugly(Context context, String buglyID) {
        if (!TextUtils.isEmpty(buglyID)) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(UserApp.getAppChannel());
            // The third argument is Bugly's debug flag, kept off.
            CrashReport.initCrashReport(context, buglyID, false, strategy);
            String imei = UserApp.getIMEI();
            if (!TextUtils.isEmpty(imei)) {
                CrashReport.setUserId(imei);
            } else {
                CrashReport.setUserId(UserApp.getAndroidId());
            }
            UserApp.LogD(TAG, "初始化Bugly,BuglyID：" + buglyID);
        } else {
            UserApp.LogD(TAG, "初始化Bugly,BuglyID：无效没有成功初始化");
        }
    }
}
