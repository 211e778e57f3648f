/*
 * Sets up AppsFlyer either at once or in a delayed mode, using inherited flags (isInitedAF,
 * isAFReady, isDelayDone) and checks from AppsFlyerManager. initAFSdk checks whether the delay has
 * already passed; if it has and both the IMEI and pad checks pass, it marks AF ready and starts
 * AF, the other SDKs and the online-time upload in one go. Otherwise it starts AF in a waiting
 * state, and delayDone later releases it by setting the device id as customer user id. onPause and
 * onResume return early until the delay is done.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.UserApp;

/**
 * Description:AppsFlyer实现类
 */
@Keep
public class DBTAFManagerImp extends AppsFlyerManager {

    @Override
    protected void initAFSdk(final Application application) {
        logD("AppsFlyer集成成功");

        // An earlier init returns here before registOnlineTimeCallback, so the callback is not
        // registered twice.
        if (isInitedAF) {
            log("已经初始化AF直接返回");
            return;
        }

        // When the delay is over but either check fails, AF stays uninitialized and isAFReady
        // stays false, but the online-time callback below is still registered.
        if (checkDelayDone()) {
            //不延迟直接初始化AF
            if (checkAFIMEI() && checkPadFilter()) {
                logD("非延迟，直接初始化AF");
                isAFReady = true;
                isDelayDone = true;
                iniAF(application);
                initOtherSDK(application);
                uploadOnlineTime();
                logD("非延迟，直接初始化AF结束");
            }
        } else {
            //延迟初始化AF，延迟结束前AF不工作
            isAFReady = false;
            isDelayDone = false;
            // Must come before iniAF: AppsFlyer holds its events until a customer user id is set,
            // which only delayDone does through setCustomerIdAndTrack.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            iniAF(application);
            logD("延迟模式初始化AF，等待延迟结束，AF才开始工作");
        }

        registOnlineTimeCallback(application);
    }


    @Override
    protected void delayDone(final Application application) {
        // Both checks must pass again here; if either fails, AF keeps waiting for a user id and
        // isAFReady stays false.
        if (!checkAFIMEI()) {
            return;
        }
        if (!checkPadFilter()) {
            return;
        }
        logD("AF延迟结束");
        //延迟结束，启动AF
        AppsFlyerLib.getInstance().setCustomerIdAndTrack(UserApp.getDeviceId(false), application);
        isAFReady = true;
        logD("AF开始运行");
        initOtherSDKInMain(application);
        uploadOnlineTimeInMain();
    }

    /**
     * Runs initOtherSDK on the main thread, through the top activity when there is one and
     * otherwise by posting to the main looper.
     */
    private void initOtherSDKInMain(final Application application) {
        Activity activity = UserApp.getTopAct();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initOtherSDK(application);
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initOtherSDK(application);
                }
            });
        }
    }

    private static void initOtherSDK(Application application) {
        log("开始初始化第三方SDK");
    }

    @Override
    public void onPause(Activity activity) {
        if (!isDelayDone) {
            log("AF延迟没有结束onPause直接return");
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!isDelayDone) {
            log("AF延迟没有结束onResume直接return");
            return;
        }
    }
}
