/*
 * Wraps AppsFlyer attribution reporting and mirrors the ad-click and playtime-milestone events to
 * DBTStatisticsAgent, with subclasses supplying initAFSdk and delayDone. init clears the three
 * state flags and hands off to initAFSdk, while iniAF decrypts the SDK key, starts tracking and
 * sets isInitedAF. registOnlineTimeCallback loads per-device playtime milestones from an asset
 * JSON and registers a LiveTimeCallback. On each online-time save, that callback first checks
 * whether playtime has passed the configured delay, calling delayDone once, and then reports at
 * most one matched milestone. Every AppsFlyer trackEvent here is skipped while isAFReady is false.
 * Click counters and one-time decisions (tablet filter, IMEI check, reported milestones and days)
 * persist in SharedPreferences.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTOnlineTimeCallback;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * [操作Appsflyer的管理类]<br/>
 *
 * 相关函数说明<br/>
 *
 * {@link #init(Application)}：初始化SDK相关属性<br/>
 * {@link #onEventByAds(Context, String)}：广告点击&点击次数统计<br/>
 * {@link #onEventDurationByAppsflyer(Context, String, String, int)}：在线时长，用户用户价值统计<br/>
 * {@link #onEventNextDayStartByAppsflyer(Activity)}：每天启动统计<br/>
 * {@link #onResume(Activity)}：空实现<br/>
 */
abstract public class AppsFlyerManager implements DBTAFManager {
    /**
     * Log tag shared by log, logD and the UserApp.LogD calls, so all output of this manager can be
     * filtered together.
     */
    public static final String TAG = "DBT-AppsFlyerManager";
    //延时流程启动的默认时间（单位：分钟）
    public static final int DEFAUT_DELAY_TIME = 4;
    //平板用户过滤结果的SP的key（0：还未判定，1：不被过滤，2：被过滤）
    public static final String sp_dbt_appsflyer_pad_filtered = "dbt_appsflyer_pad_filtered";
    //IMEI号校验结果的SP的key（1：初始化AF的用户，2：IMEI号校验失败且不初始化AF的用户）
    private static final String sp_dbt_appsflyer_error_imei_user = "dbt_appsflyer_error_imei_user";
    /**
     * The two SP_EVENT_LABEL_* keys used to read the counters hold the same strings as the
     * EVENT_LABEL_* keys used to write them, so a stored count is read back after a restart.
     */
    public static final String SP_EVENT_LABEL_INTERS = "inters_click_level";
    public static final String SP_EVENT_LABEL_VIDEO = "video_click_level";
    //插屏广告事件名
    public static final String ACTION_LABEL_INTERS = "inters_click";
    //激励广告事件名
    public static final String ACTION_LABEL_VIDEO = "video_click";


    /**
     * Parallel to ads_clcik_levels by index: when a click counter equals nums[i], level levels[i]
     * is reported. For example, the 10th interstitial click matches index 3 and reports level 4.
     */
    public static final int ads_clcik_nums[] = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    public static final int ads_clcik_levels[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Passed to onEventAddClickNum as the counter selector and used as the prefix of milestone
     * event names, e.g. "inters_click_level_4".
     */
    public static final String EVENT_LABEL_INTERS = "inters_click_level";
    public static final String EVENT_LABEL_VIDEO = "video_click_level";
    /**
     * Static, so the counts are shared by every instance in the process. A value of 0 means "not
     * yet loaded", which makes onEventAddClickNum reload it from SharedPreferences.
     */
    public static int intersClickNum = 0;
    public static int videoClickNum = 0;
    //Appfoyer是否完成初始化
    protected boolean isInitedAF = false;
    //延时流程是否完成
    protected boolean isDelayDone = false;
    //检测在延时流程结束前：[点击事件]是否直接通过；是否真正初始化AF
    protected boolean isAFReady = false;

    /**
     * AES key and IV used by getBase64Encode and getBase64Decode, together with string reversal.
     */
    private String key = "YOUR_AES_KEY_16B";
    private String iv = "0000000000000000";

    /**
     * Subclass hook that init calls after resetting the flags. It decides when and whether iniAF
     * runs.
     */
    abstract protected void initAFSdk(Application app);

    /**
     * Subclass hook that LiveTimeCallback calls once checkDelayDone first returns true for this
     * instance.
     */
    abstract protected void delayDone(Application app);

    /**
     * 重置状态并初始化SDK
     *
     * @param app
     */
    @Override
    public void init(Application app) {
        // All three flags are cleared before initAFSdk so a repeated init restarts the delay flow
        // and blocks AF event reporting until a subclass sets isAFReady again. Within this class,
        // only init writes isAFReady.
        isInitedAF = false;
        isDelayDone = false;
        isAFReady = false;
        //初始化SDK
        initAFSdk(app);
    }

    /**
     * 每天启动统计，仅对1-7日留存上报，每个启动天数只上报一次
     *
     * @param context
     */
    @Override
    public void onEventNextDayStartByAppsflyer(Activity context) {
        // Delegates to the protected implementation, which subclasses can override while the
        // interface method stays fixed.
        onEventNextDayStartByAppsflyerProtected(context);
    }


    /**
     * 在线时长，用户用户价值统计
     *
     * @param context
     * @param tag 仅处理：PLAYTIME
     */
    @Override
    public void onEventDurationByAppsflyer(Context context, String tag, String eventName, int duration) {
        // Delegates to onEventDurationByAppsflyerProtected, which reports only while isAFReady is
        // true and only for a PLAYTIME tag.
        onEventDurationByAppsflyerProtected(context, tag, eventName, duration);
    }

    /**
     * 广告点击事件&点击统计
     *
     * @param eventName 代表点击的事件，如：插屏广告点击为：{@link #ACTION_LABEL_INTERS}
     */
    @Override
    public void onEventByAds(Context context, String eventName) {
        // Delegates to onEventByAdsProtected, which reports the click and then updates the
        // per-type click counter.
        onEventByAdsProtected(context, eventName);
    }

    /**
     * 解密AF的key并初始化、启动AF
     *
     * @param app
     */
    protected void iniAF(Application app) {
        // The stored value is reversed and AES-decrypted by getBase64Decode before it is handed to
        // the SDK.
        String af_key = "=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5";
        af_key = getBase64Decode(af_key);
        // The listener only logs attribution results and failures; nothing in this class acts on
        // the returned maps.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                logD("onInstallConversionDataLoaded:  " + map);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                logD("onAppOpenAttribution:  " + map);
            }

            @Override
            public void onInstallConversionFailure(String s) {
                logD("onInstallConversionFailure:  " + s);
            }

            @Override
            public void onAttributionFailure(String s) {
                logD("onAttributionFailure:  " + s);
            }
        };
        // Order matters: the SDK is initialised with the key and listener, the collection flags
        // are set, and only then does tracking start. isInitedAF is set last, after startTracking
        // returns.
        AppsFlyerLib.getInstance().init(af_key, conversionListener, app);
        checkCollectIMEI();
        AppsFlyerLib.getInstance().startTracking(app);
        isInitedAF = true;
    }

    /**
     * 非google渠道开启设备标识收集
     */
    protected void checkCollectIMEI() {
        // A null channel, or one containing "google", leaves the SDK's IMEI and Android ID
        // collection settings unchanged.
        if (UserApp.getAppChannel() != null && !UserApp.getAppChannel().contains("google"))
        {
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
        }
    }

    /**
     * 在主线程上报在线时长
     */
    protected void uploadOnlineTimeInMain() {
        // Either branch runs uploadOnlineTime on the main thread: through the top activity when
        // one exists, otherwise through a Handler on the main Looper.
        Activity top = UserApp.getTopAct();
        if (null != top) {
            top.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadOnlineTime();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    uploadOnlineTime();
                }
            });

        }
    }

    protected void uploadOnlineTime() {
        log("开始上报用户在线时长");
        // Reads the stored online time, defaulting to 0, and sends it as part of a text message.
        // Any exception from the upload helper is printed and swallowed.
        long livetime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0);
        try {
            BaseActivityHelper.uploadDownAndOpenInThreadDelay(UserApp.curApp(), "用户在线时长为(秒)" + livetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听在线时长的变化来触发时长统计功能
     *
     * @param context
     */
    protected void registOnlineTimeCallback(Context context) {
        // A null config, from a missing or unreadable asset, leaves ytdCfg as an empty list, so
        // the registered callback never matches an item.
        AppsFlyerStatis timeConfig = getAppsFlyerStatis();
        ArrayList<AppsFlyerStatis.StatItem> ytdCfg = new ArrayList<>();
        if (timeConfig != null) {
            // The tablet list is used only when it is non-empty and the screen is LARGE or bigger;
            // otherwise the phone list applies, even on a tablet.
            if (timeConfig.getPad() != null && !timeConfig.getPad().isEmpty()
                    && isTabletDevice(UserApp.curApp())) {
                log("判断类型是平板，启用平板的配置数据");
                ytdCfg = timeConfig.getPad();
            } else {
                log("判断类型是手机，启用手机的配置数据");
                ytdCfg = timeConfig.getPhone();
            }
        }

        log("配置的的数据条数：" + ytdCfg.size());
        //已经上报了的item的数量
        String uped = SharedPreferencesUtil.getString(context, "liveTimeUpedCount", "0");
        log("已上传的数据条数：" + uped);
        // The persisted count of already-reported items is passed in so milestones reported in
        // earlier sessions are not counted again after a restart.
        DBTOnlineTimeAgent.instance().addTimeCallbck(new LiveTimeCallback(ytdCfg, Integer.valueOf(uped)));
    }

    /**
     * 判断是否满足启动延时标准
     * <p>
     * 获取当前app的在线时长是否大于：线上参数[g_startAFDelayTime]
     * 备注：在线时长统计见：{@link com.valdarix.common.statistic.DBTOnlineTimeAgent}
     *
     * @return
     */
    protected boolean checkDelayDone() {
        //1.获取线上参数:延时时长，初始为默认时长
        double delayTime = DEFAUT_DELAY_TIME;
        //2.获取延时时长线上参数：若有，则获取线上参数；否则：默认
        String delayTime_level = DBTOnlineConfigAgent.getConfigParams("g_startAFDelayTime");//统一的延迟KEY
        // An empty or missing parameter, or one that fails to parse, keeps the default of 4
        // minutes. For example, "2.5" becomes 2.5 × 60 = 150 seconds to compare against.
        if (!TextUtils.isEmpty(delayTime_level)) {
            try {
                delayTime = Double.valueOf(delayTime_level);
                logD("获取到在线参数配置的延时时长delayTime：" + delayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //3.转换为秒计算
        delayTime = delayTime * 60;
        log("延时时长（秒）delayTime：" + delayTime);
        //4.获取用户游戏时长
        long liveTime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0);
        log("获取用户游戏时长（秒）liveTime：" + liveTime);
        //5.判断用户游戏时长是否满足结束延时的要求
        log("判断用户游戏时长是否满足结束延时的要求：" + (liveTime >= delayTime));
        // The stored live time is compared in seconds. With the default delay of 240 s, a user
        // with 239 s gets false and one with 240 s gets true.
        return liveTime >= delayTime ? true : false;
    }

    /**
     * 读取assets中的时长统计配置
     */
    private AppsFlyerStatis getAppsFlyerStatis() {
        AppsFlyerStatis statis;
        // try-with-resources closes all three readers. Lines are joined without separators, which
        // JSON parsing tolerates. An IOException returns null.
        try (InputStream stream = UserApp.curApp().getAssets().open("AppUserTimeConfig.json");
             InputStreamReader reader = new InputStreamReader(stream);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            String json = "";
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                json = json + line;
            }
            log("解析配置数据成功：" + json);
            return new Gson().fromJson(json, AppsFlyerStatis.class);
        } catch (IOException e) {
            e.printStackTrace();
            statis = null;
        }
        return statis;
    }


    /**
     * 在线时长上报回调
     */
    private class LiveTimeCallback implements DBTOnlineTimeCallback {

        //待上报的配置列表
        private ArrayList<AppsFlyerStatis.StatItem> timeItems;

        //已经上报了的item的数量
        private int uploadedCount;

        /**
         * timeItems is the phone or tablet milestone list. upedCount is how many of its items were
         * already reported, restored from SharedPreferences.
         */
        private LiveTimeCallback(ArrayList<AppsFlyerStatis.StatItem> timeItems, int upedCount) {
            this.uploadedCount = upedCount;
            this.timeItems = timeItems;
        }

        /**
         * Called on each online-time save with the current total in seconds and the save interval.
         */
        @Override
        public void onLiveTimeSave(Long nowInSec, int duration) {
            // Once as many items were reported as are configured, the callback returns early, and
            // the delay check below is skipped too.
            if (timeItems.size() == uploadedCount) {
                log("数据已上报完成");
                return;
            }

            // The delay check piggybacks on online-time saves. Setting isDelayDone before
            // delayDone ensures the hook runs only once per instance.
            if (!isDelayDone) {
                //判断延时完成
                if (checkDelayDone()) {
                    // 处理延时逻辑
                    isDelayDone = true;
                    // 延时完成
                    delayDone(UserApp.curApp());
                }
            }

            //循环匹配配置并上报
            for (AppsFlyerStatis.StatItem item : timeItems) {
                //秒时间做比较
                double ctime = item.getAmount() * 60.0;
                // The milestone matches when it falls in the half-open window around the current
                // time, (now − duration/2, now + duration/2], using integer division. For example,
                // an amount of 5 gives ctime 300, and now 290 with duration 30 gives (275, 305],
                // which matches.
                if (ctime > nowInSec - duration / 2 && ctime <= nowInSec + duration / 2) {
                    log("捕获配置数据与当前在线时长一致开始统计");
                    // Each tag is parsed as an integer level and reported to both AppsFlyer and
                    // DBT.
                    for (String tag : item.getTags()) {
                        onEventTimeStaticByAppsflyer(UserApp.curApp(), Integer.valueOf(tag));
                        onEventTimeStaticByDBT(UserApp.curApp(), Integer.valueOf(tag));
                    }

                    // The count is persisted right after the report. The break limits each save to
                    // at most one matched milestone.
                    uploadedCount++;
                    // 记录当前已上报的数量
                    SharedPreferencesUtil.setString(UserApp.curApp(), "liveTimeUpedCount", uploadedCount + "");
                    log("总上报的数量：" + uploadedCount);
                    log("剩余报的数量：" + (timeItems.size() - uploadedCount));
                    break;
                }
            }
        }
    }


    /**
     * 广告点击&点击次数统计
     *
     * @param eventName 代表点击的事件，如：插屏广告点击为：{@link #ACTION_LABEL_INTERS}
     */
    protected void onEventByAdsProtected(Context context, String eventName) {
        // The AF click report is gated on isAFReady, but the DBT report below always runs.
        onEventClickByAF(context, eventName);//点击
        onEventClickByDBT(context, eventName);
        //统计广告点击次数（插屏和激励数据）
        if (ACTION_LABEL_INTERS.equals(eventName)) {
            onEventAddClickNum(context, EVENT_LABEL_INTERS);
        } else if (ACTION_LABEL_VIDEO.equals(eventName)) {
            onEventAddClickNum(context, EVENT_LABEL_VIDEO);
        }
    }

    /**
     * af广告事件统计
     *
     * @param context
     * @param eventName
     */
    private void onEventClickByAF(Context context, String eventName) {
        // Until a subclass marks the flow ready, clicks are not sent to AppsFlyer and are not
        // queued for later.
        if (!isAFReady) {//判断流程是否完成
            log("AF延迟没有结束onEventClickByAF直接return");//仅console看
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("up", 1);
        logD("上报给AF服务器事件点击事件：" + eventName);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }

    /**
     * dbt广告事件统计
     *
     * @param context
     * @param eventName
     */
    private void onEventClickByDBT(Context context, String eventName) {
        logD("上报给DBT服务器事件点击事件：" + eventName);
        DBTStatisticsAgent.onEvent("af_ad_click", eventName);
    }

    /**
     * 点击广告次数统计
     *
     * @param context
     * @param eventName
     */
    private void onEventAddClickNum(Context context, String eventName) {
        logD("广告点击触发次数累计，事件名：" + eventName);
        // Counters are loaded lazily from SharedPreferences, so the first click after process
        // start continues from the stored total.
        if (intersClickNum == 0)
            intersClickNum = SharedPreferencesUtil.getInt(UserApp.curApp(), SP_EVENT_LABEL_INTERS, 0);
        if (videoClickNum == 0)
            videoClickNum = SharedPreferencesUtil.getInt(UserApp.curApp(), SP_EVENT_LABEL_VIDEO, 0);
        // The counter is incremented and stored before the threshold check. For example, the 5th
        // rewarded-video click matches index 2 and reports "video_click_level_3".
        if (EVENT_LABEL_INTERS.equals(eventName)) {
            intersClickNum++;
            SharedPreferencesUtil.setInt(UserApp.curApp(), EVENT_LABEL_INTERS, intersClickNum);
            // Because thresholds are exact matches, counts between them (e.g. 4 or 11) report
            // nothing, and counts above 1000 never report again.
            for (int i = 0; i < ads_clcik_nums.length; i++) {
                if (intersClickNum == ads_clcik_nums[i]) {
                    onEventClickNumStaticByAppsflyer(context, eventName, ads_clcik_levels[i]);//AF
                    onEventClickNumStaticByDBT(context, eventName, ads_clcik_levels[i]);//dbt
                    break;
                }
            }
        } else if (EVENT_LABEL_VIDEO.equals(eventName)) {
            videoClickNum++;
            SharedPreferencesUtil.setInt(UserApp.curApp(), EVENT_LABEL_VIDEO, videoClickNum);
            for (int i = 0; i < ads_clcik_nums.length; i++) {
                if (videoClickNum == ads_clcik_nums[i]) {
                    onEventClickNumStaticByAppsflyer(context, eventName, ads_clcik_levels[i]);//AF
                    onEventClickNumStaticByDBT(context, eventName, ads_clcik_levels[i]);//dbt
                    break;
                }
            }

        } else {
            logD("不支持的点击累计统计，事件名：" + eventName);
        }

    }

    /**
     * 点击次数累计统计事件上报AF
     *
     * @param context
     */
    private void onEventClickNumStaticByAppsflyer(Context context, String eventName, int level) {

        // A threshold reached while isAFReady is false is never sent to AppsFlyer later, because
        // the counter has already moved past it.
        if (!isAFReady) {//判断流程是否完成
            log("AF延迟没有结束onEventClickNumStaticByAppsflyer直接return");//仅console看
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("up", 1);
        // Builds names such as "inters_click_level_6" from the counter label and the level.
        eventName = eventName + "_" + level;
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        logD("上报给AF服务器时长累计事件：" + eventName);
    }

    /**
     * 点击次数累计事件上报DBT
     *
     * @param context
     */
    private void onEventClickNumStaticByDBT(Context context, String eventName, int level) {
        eventName = eventName + "_" + level;
        logD("上报给DBT服务器事件点击累计事件：" + eventName);
        // DBT receives every milestone under the single event "af_ad_level_achieved", with the
        // level-suffixed name as its value.
        DBTStatisticsAgent.onEvent("af_ad_level_achieved", eventName);
    }

    /**
     * 在线时长，用户用户价值统计
     *
     * @param context
     * @param tag 仅处理：PLAYTIME
     */
    protected void onEventDurationByAppsflyerProtected(Context context, String tag, String levelname, int duration) {
        // The readiness check and the CloseAFEvent parameter both end the call before anything is
        // sent.
        if (!isAFReady) {//判断流程是否完成
            log("AF延迟没有结束onEventDurationByAppsflyerProtected直接return");//仅console看
            return;
        }
        if (tag.isEmpty()) return;

        // 线上参数关闭AF事件时不上报
        String closeAFEvent = BaseActivityHelper.getOnlineConfigParams("CloseAFEvent");
        // An online parameter of exactly "1" turns the event off; any other value or an absent
        // value lets it through.
        if ("1".equals(closeAFEvent)) return;
        //去掉事件名中的"_olvn"后缀
        if (levelname.contains("_olvn")) {
            // Keeps the text before the first "_olvn", e.g. "level3_olvn2" becomes "level3".
            levelname = levelname.split("_olvn")[0];
        }

        // The tag is compared without regard to case, but the event name keeps the caller's
        // casing, e.g. "playtime&&level3".
        if (tag.toUpperCase().equals("PLAYTIME")) {
            logD(String.format(Locale.ENGLISH, "AppsFlyer上传游戏时长,(%s:%d)", levelname, duration));
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // A fresh UUID key with value 1 makes each event's value map unique.
            eventValue.put(UUID.randomUUID().toString(), 1);
            // The revenue is integer-divided by 1000 first, then divided by 100 as a float. For
            // example, 65400 gives 65, then 0.65; anything under 1000 gives 0.0.
            eventValue.put("af_revenue", duration / 1000 / 100.0F);
            eventValue.put("af_currency", "USD");
            eventValue.put("af_quantity", 1);
            AppsFlyerLib.getInstance().trackEvent(context, tag + "&&" + levelname, eventValue);
        }

    }

    /**
     * 在线配置变更（时长）事件统计
     *
     * @param context
     * @param level
     */
    private void onEventTimeStaticByAppsflyer(Context context, int level) {
        // Skipped milestones are still counted as uploaded by LiveTimeCallback, so they are not
        // retried once the flow becomes ready.
        if (!isAFReady) {//判断流程是否完成
            log("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");//仅console看
            return;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Two AppsFlyer events are sent per level: the standard "af_level_achieved" with af_level,
        // and a custom "time_level_N" with up=1.
        eventValue.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", eventValue);

        {
            eventValue = new HashMap<String, Object>();
            eventValue.put("up", 1);
            AppsFlyerLib.getInstance().trackEvent(context, "time_level_" + level, eventValue);
            log("上报给AF服务器时长累计事件：" + level);
        }
    }

    /**
     * 在线配置变更（时长）事件统计
     *
     * @param context
     * @param level
     */
    private void onEventTimeStaticByDBT(Context context, int level) {
        logD("上报给DBT服务器时长累计事件：" + level);
        // DBT gets a single event whose value is the same "time_level_N" name used for AppsFlyer.
        DBTStatisticsAgent.onEvent("af_level_achieved", "time_level_" + level);
    }


    /**
     * 每天启动统计
     * 1.判断当天启动是否已经上报（SP记录）
     * 2.仅仅对1-7日留存，做处理。
     *
     * @param context
     */
    protected void onEventNextDayStartByAppsflyerProtected(Context context) {
        if (!isAFReady) {//判断流程是否完成
            log("AF延迟没有结束onEventNextDayStartByAppsflyer直接return");//仅console看
            return;
        }
        // The launch-day number selects both the SharedPreferences key
        // ("appsflyer_3_day_start_key" for day 3) and the event name ("day_3_start").
        int max_day = BaseActivityHelper.getLauncherDays(context);

        //1.SP--key
        String format_my_sp_key = "appsflyer_%d_day_start_key";
        String my_key = String.format(Locale.ENGLISH, format_my_sp_key, max_day);
        //2.是否上报过
        if (!TypeUtil.ObjectToBoolean(SharedPreferencesUtil.getString(UserApp.curApp(), my_key, String.valueOf(false)))) {
            // Days outside 1 to 7 are logged but never marked in SharedPreferences, so they are
            // checked again on each call.
            if (max_day >= 1 && max_day <= 7) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("up", 1);
                String eventkey = String.format(Locale.ENGLISH, "day_%d_start", max_day);
                AppsFlyerLib.getInstance().trackEvent(context, eventkey, eventValue);
                // The day is marked only after trackEvent is called, so each of days 1 to 7 is
                // reported at most once on this device.
                SharedPreferencesUtil.setString(UserApp.curApp(), my_key, String.valueOf(true));
                logD(String.format(Locale.ENGLISH, "Appsflyer上报%d日留存", max_day));
            } else {
                logD(String.format(Locale.ENGLISH, "第%d天打开，不用上报", max_day));
            }
        } else {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "%d日留存已经上报", max_day));
        }
    }
    //====log统一====

    protected static void log(String msg) {
        // Info-level output, used for flow progress messages.
        Log.i(TAG, msg);
    }

    protected static void logD(String msg) {
        // Debug-level output, used for per-event details.
        Log.d(TAG, msg);
    }

    /**
     * 检测平板是否需要过滤
     */
    protected boolean checkPadFilter() {
        // Non-tablets always pass. A tablet draws a number once, with 1 to 60 storing flag 1
        // (kept) and anything higher storing 2 (filtered). The stored flag then decides every
        // later call.
        if (isTabletDevice(UserApp.curApp())) {//平板是否需要过滤
            int padFilteredFlag = SharedPreferencesUtil.getInt(UserApp.curApp(), sp_dbt_appsflyer_pad_filtered, 0);
            if (padFilteredFlag == 0) {//还未判定过
                //随机决定是否过滤
                int random = CommonUtil.getRandom(1, 100);
                logD("平板用户-随机过滤用户随机数:" + random);


                if (random <= 60) {//不被过滤，做标志
                    padFilteredFlag = 1;
                } else {//被过滤，做标志
                    padFilteredFlag = 2;
                }

                SharedPreferencesUtil.setInt(UserApp.curApp(), sp_dbt_appsflyer_pad_filtered, padFilteredFlag);


            }

            if (padFilteredFlag == 2) {//被过滤
                logD("平板用户-被过滤了");
                return false;
            } else {
                logD("平板用户-不被过滤");
                return true;
            }
        }
        return true;
    }

    /**
     * 检测用户IMEI号是否合法
     */
    protected boolean checkAFIMEI() {
        // The result is computed once and persisted: 1 means AF may be initialised and 2 means it
        // may not. Later calls only read the stored flag.
        int userFlag = SharedPreferencesUtil.getInt(UserApp.curApp(), sp_dbt_appsflyer_error_imei_user, 0);
        if (userFlag == 0) {
            //未校验的用户（校验一次，后续不再校验）
            String imei = UserApp.getIMEI();
            // A valid IMEI always stores 1. An invalid one draws a number from 1 to 100, and
            // values up to 40 still store 1.
            if (CommonUtil.checkIMEI(imei)) {
                //IMEI号校验成功
                userFlag = 1;
                SharedPreferencesUtil.setInt(UserApp.curApp(), sp_dbt_appsflyer_error_imei_user, userFlag);
            } else {//IMEI号校验失败
                int random = CommonUtil.getRandom(1, 100);
                if (random <= 40) {//40%仍然初始化AF
                    userFlag = 1;
                } else {
                    userFlag = 2;

                }
                SharedPreferencesUtil.setInt(UserApp.curApp(), sp_dbt_appsflyer_error_imei_user, userFlag);
                UserApp.LogD(TAG, "imei is error:" + imei + ", random = " + random);
            }
        }
        if (userFlag == 2) {
            logD("IMEI号校验失败,不初始化AF");
            return false;
        }
        return true;
    }

    /**
     * Uses the screen-size bits of the current configuration, not density or resolution.
     */
    private boolean isTabletDevice(Context context) {
        // Masking isolates the size class: XLARGE (4) and LARGE (3) count as tablets, while NORMAL
        // (2) and SMALL (1) do not.
        int screenLayout = context.getResources().getConfiguration().screenLayout;//获取屏幕尺寸
        // 屏幕尺寸等级不小于LARGE即视为平板
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * AES-encrypts with the fields key and iv, then reverses the result, returning an empty string
     * if anything throws.
     */
    public String getBase64Encode(String key) {
        try {
            return CommonUtil.getReverseString(AESCrypt.encrypt(key, this.key, this.iv));
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    /**
     * Inverse of getBase64Encode: reverses the input first, then decrypts, returning an empty
     * string if anything throws.
     */
    public String getBase64Decode(String key) {
        try {
            return new String(AESCrypt.decrypt(CommonUtil.getReverseString(key), this.key, this.iv));
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }

    }


    //==================以下接口方法空实现=====================

    @Override
    public void onPause(Activity context) {

    }

    /**
     * Lifecycle hooks are no-ops here, so AppsFlyer session handling relies entirely on iniAF's
     * startTracking call.
     */
    @Override
    public void onResume(Activity context) {

    }
}
