/*
 * Tracks how long the app spends in the foreground and keeps the running total in shared
 * preferences. init starts a one-thread scheduled executor that runs OnlineTimeTask at once and
 * then every DTIME seconds. The task's first foreground run only loads the stored total as its
 * baseline. Each later foreground run adds DTIME, writes the new total back and passes it to the
 * registered callbacks. Runs while the app is in the background do nothing, so background time is
 * not counted.
 */
package com.valdarix.common.statistic;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用户在线时长统计
 */
@Keep
public class DBTOnlineTimeAgent {
    private static DBTOnlineTimeAgent instance;
    private static final String TAG = "DBT-OnlineTimeAgent";
    private static final Object lock = new Object();
    /**
     * Seconds; used both as the scheduling period (20 * 1000 = 20000 ms) and as the amount added
     * on each counted tick.
     */
    private static final int DTIME = 20;//时间间隔将用户在线时间保存的手机上
    public static String SP_KEY_LIVETIME = "liveTime";//在线时间缓存的key

    /**
     * CopyOnWriteArrayList lets the executor thread iterate over a snapshot while other threads
     * add callbacks.
     */
    public List<DBTOnlineTimeCallback> timeCallbcks;

    /**
     * 单例
     */
    public static DBTOnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DBTOnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Application application) {
        // Each call creates another executor and task, and each of them adds its own DTIME per
        // tick.
        DBTOnlineTimeAgent.instance().startTimer(application);
    }

    /**
     * 启动在线时间统计定时器
     */
    private void startTimer(Context context) {
        long liveTime = getLiveTimeSp();
        //启动定时器每DTIME执行一次
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        // With an initial delay of 0 the first run happens at once and only loads the baseline;
        // for example, a stored 100 stays 100, and the next foreground tick saves 120.
        executor.scheduleAtFixedRate(new OnlineTimeTask(context, liveTime), 0, DTIME * 1000, TimeUnit.MILLISECONDS);
    }

    // 普通日志log
    private void log(String msg) {
        Log.i(TAG, msg);
    }

    // 调试信息
    private static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public void addTimeCallbck(DBTOnlineTimeCallback callbck) {
        if (timeCallbcks == null) {
            timeCallbcks = new CopyOnWriteArrayList<>();
        }
        timeCallbcks.add(callbck);
    }

    /**
     * 获取在线时间
     */
    public long getLiveTimeSp() {
        // Returns 0 when nothing has been stored yet.
        return SharedPreferencesUtil.getLong(UserApp.curApp(), SP_KEY_LIVETIME, 0);
    }

    private class OnlineTimeTask extends TimerTask {
        private Context context;
        private Long liveSeconds;
        private boolean firstRun;
        private long initialLiveTime;

        private OnlineTimeTask(Context context, long liveTime) {
            this.context = context;
            this.initialLiveTime = liveTime;
            this.firstRun = true;
        }

        @Override
        public void run() {
            try {
                logD("定时器轮询开始，当前系统时间:" + System.currentTimeMillis());
                // Returning before the firstRun check means the baseline is taken on the first run
                // that finds the app in the foreground.
                if (UserApp.isBackground()) {
                    log("应用在后台结束此次轮询");
                    return;
                }
                if (firstRun) {
                    firstRun = false;
                    this.liveSeconds = initialLiveTime;
                    log("第一次运行，获取上次在线时长（秒）：" + liveSeconds);
                } else {
                    // A full DTIME is added even if the app came to the foreground partway through
                    // the interval.
                    this.liveSeconds += DTIME;
                    SharedPreferencesUtil.setLong(context, SP_KEY_LIVETIME, liveSeconds);
                    log("将当前在线时长写入手机保存：" + liveSeconds);

                    //在线时长变化回调
                    if (timeCallbcks != null && !timeCallbcks.isEmpty()) {
                        for (DBTOnlineTimeCallback _callbck : timeCallbcks) {
                            if (_callbck != null) {
                                _callbck.onLiveTimeSave(liveSeconds, DTIME);
                            }
                        }
                        return;
                    }
                }
            } catch (Exception exception) {
                // Exceptions are swallowed because one that escaped run would stop
                // scheduleAtFixedRate from running the task again.
                log("定时器出现异常" + exception.getMessage());
            }
        }
    }

}
