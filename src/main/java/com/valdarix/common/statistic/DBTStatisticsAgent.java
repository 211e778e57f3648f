/*
 * Counts and times app events in an in-memory map keyed by event, label and day, writes that map
 * to a local SQLite store, and uploads stored rows to a statistics server in batches. init must
 * run first because it supplies the context, queue, thread pool and database helper; startRun then
 * schedules a ReportTask that runs every two seconds. Each run flushes the cache to the database,
 * picks one batch, posts it encrypted through Volley, and deletes the batch when the server
 * answers with code "0". A success or fifteen failures shuts that scheduler down and starts a new
 * one after a longer delay. Events trigger database flushes only after the report task has run
 * once and set threadRotated.
 */
package com.valdarix.common.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.net.NetUtil;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 事件统计上报
 * <p>
 * 事件次数统计调用:
 * {@link #onEvent(String, int)}
 * {@link #onEvent(String, String)}
 * <p>
 * 自定义次数调用
 * {@link #onEvent(String, String, int)}
 * <p>
 * 统计行为时长
 * {@link #onEventDuration(String, String, long)}
 **/
@Keep
public class DBTStatisticsAgent {


    public static final String TAG = "DBT-Statistics";
    /**
     * getFullUrl picks this base or the foreign one from UserApp.isForeignChannel and appends
     * actionUrl to it.
     */
    private static final String webUrlBase = "http://stats.example";
    private static final String webUrlBase_foreign = "http://stats.example";

    /**
     * Created lazily by instance() under lock. Its fields stay null until init fills them.
     */
    private static DBTStatisticsAgent instance = null;
    private static final Object lock = new Object();
    private static final String actionUrl = "/eventUp/report.do";
    // 本地DB保存的上传状态  未上传
    private static final int STATUS_NEW = 1;
    // 超时时间
    private static final int TIME_OUT = 10000;
    // 尝试连接周期,2秒
    private static final long TRY_PERIOD = 2 * 1000L;
    //尝试上传成功后延迟一次上传的时间3分钟默认
    private static final long TRY_DELAY_SUCCESS = 180000;
    //尝试上传失败15次后强制上传一次
    private static final long TRY_FAIL_MAX_COUNT = 15L;
    //尝试上传失败15次后强制上传一次 ，延迟一分钟上传
    private static final long TRY_DELAY_FAIL = 60000;
    // 多余缓存里面的数据往本地DB列表里面添加的限制条数
    private static final int MAX_CACHE_SIZE = 10;
    // 每次从本地DB获取带上传数据的条数
    private static final int MAX_QUERY_DB_SIZE = 100;
    //请求队列
    private RequestQueue queue;
    //线程池
    private ExecutorService cachedThreadPool;
    //缓存区
    private ConcurrentHashMap<String, StatisticsEntity> caheMap;
    //上下文
    private Context context;
    //数据库操作对象
    private StatisticsDbHelper dao;
    //gson库，json处理
    private Gson gson;
    //上次上传失败，缓存在内存的数据
    private HashMap<String, ArrayList<StatisticsEntity>> failUpCach;
    //点击事件计数 点击一次加一  超过 MAX_CACHE_SIZE 触发同步任务
    private int eventNum;
    //同步任务
    private InsertCacheTask insertToDBTask;
    //轮询线程是否已运行
    private boolean threadRotated = false;


    /**
     * The private constructor leaves context, queue, pool and dao null. checkInsertToDB uses
     * cachedThreadPool, so init must have run before events reach that step.
     */
    private DBTStatisticsAgent() {

    }

    /**
     * 获取统计服务单例
     *
     * @return
     */
    public static DBTStatisticsAgent instance() {

        // This is double-checked creation. The outer test skips the lock once the singleton
        // exists, and the inner test stops two racing threads from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DBTStatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param ctx
     * @return
     */
    public static DBTStatisticsAgent init(Context ctx, RequestQueue queue, ExecutorService cachedThreadPool) {
        // init reuses the singleton. Calling it again replaces the context, queue and pool, and
        // builds a new database helper.
        instance = instance();

        instance.context = ctx;
        instance.queue = queue;
        instance.cachedThreadPool = cachedThreadPool;
        // initDao assigns dao before it opens the database, so checkInited reports true afterwards
        // even if opening failed.
        instance.initDao(ctx);
        instance.log("初始化完成");
        return instance;
    }

    /**
     * 事件数量接口
     *
     * @param eventId 事件ID
     */
    public static void onEvent(String eventId) {
        // A null label is concatenated into the cache key as the text "null". For example, event
        // "play" with no label on day D gets the key "play" + "null" + D.
        onEvent(eventId, null);
    }

    /**
     * 事件接口   重载
     *
     * @param eventId 事件ID
     * @param label   事件名称
     */
    public static void onEvent(String eventId, String label) {
        onEvent(eventId, label, 1);
    }

    /**
     * 事件数量接口   重载
     *
     * @param eventId 事件ID
     * @param n       事件数量
     */
    public static void onEvent(String eventId, int n) {
        onEvent(eventId, null, n);
    }


    /**
     * 事件接口   重载
     *
     * @param eventId 事件ID
     * @param label   事件名称
     * @param n       事件次数
     */
    public static void onEvent(String eventId, String label, int n) {
        instance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：" + eventId + "/" + label + "/" + n);

        // Count-only calls pass a duration of 0, so a merge into an existing entry raises only its
        // times.
        onEvent(eventId, label, n, 0L);
    }

    /**
     * 时长
     *
     * @param eventId 事件ID
     * @param du      时长，单位毫秒
     */
    public static void onEventDuration(String eventId, long du) {
        onEventDuration(eventId, null, du);
    }

    /**
     * 时长
     *
     * @param eventId 事件ID
     * @param label   事件名称
     * @param du      时长，单位毫秒
     */
    public static void onEventDuration(String eventId, String label, long du) {
        instance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/ms(时长)：" + eventId + "/" + label + "/" + du);
        // Each duration call counts as one occurrence and adds du to the entry's accumulated
        // duration.
        onEvent(eventId, label, 1, du);
    }

    /**
     * This is static synchronized, so it holds the class lock that syncDataToDB takes while
     * copying and clearing the cache. Calls for the same event, label and day merge into one
     * entity. For example, onEvent("a","b",2) followed by onEventDuration("a","b",500) on the same
     * day leaves times 3 and du 500.
     */
    private static synchronized void onEvent(String eventId, String label, int times, long du) {
        //获取当前日期
        String date = instance().getNowYYYYMMDD();
        // 生成MAP的key
        String key = eventId + label + date;
        // 从缓存MAP获取对象
        StatisticsEntity bean = instance().getCache(key);
        // Map 缓存里已存在
        if (bean != null) {
            // Times and duration are boxed and may be null, so a null value is replaced by the new
            // amount instead of being added to.
            Integer timesNum = bean.getTimes();
            // 次数
            bean.setTimes(timesNum != null ? (timesNum + times) : times);
            // 时长
            Long currentTime = bean.getDu();
            bean.setDu(currentTime != null ? (currentTime + du) : du);
        } else {
            // 缓存不存在时，新建对象
            bean = instance().createBaseBean(eventId, label, date);
            bean.setTimes(times);
            bean.setDu(du);
            // 对象放入缓存MAP
            instance().putCache(key, bean);
        }
        // threadRotated becomes true only once ReportTask passes checkInited. Until then, events
        // stay in memory only. After that, each event recreates the dao if it is missing and
        // counts toward the flush threshold.
        if (instance().threadRotated) {
            instance().checkAndInit(UserApp.curApp());
            // 判断是否要同步数据到本地DB
            instance().checkInsertToDB();
        }

    }


    /**
     * 日志输出
     *
     * @param msg 输出消息体
     */
    private void log(String msg) {
        UserApp.LogD(TAG, msg);
    }

    /**
     * 初始化 数据库连接
     *
     * @param ctx
     */
    private void initDao(Context ctx) {

        this.dao = new StatisticsDbHelper(ctx, null);
        try {
            SQLiteDatabase sqLiteDatabase = this.dao.getWritableDatabase();
            // The open writable database is handed to the helper together with a new
            // StatisticsDao. Any exception is swallowed, but dao keeps its non-null value.
            this.dao.attach(sqLiteDatabase, new StatisticsDao());
        } catch (Exception e) {
        }
    }

    /**
     * 是否初始化
     *
     * @return 判断dao != null
     */
    private boolean checkInited() {
        // Clearing threadRotated makes onEvent stop triggering database flushes until a report run
        // finds the dao again.
        if (dao == null) {
            // 令，轮询标志位为未运行
            this.threadRotated = false;
            return false;
        }
        return true;
    }


    /**
     * 同步数据到本地数据库DB
     */
    private void checkInsertToDB() {
        //点击一次加1
        eventNum++;
        // The test is strictly greater than 10, so the eleventh event since the last reset starts
        // a flush and sets the counter back to zero.
        if (eventNum > MAX_CACHE_SIZE) {
            log("点击次数超过阈值" + MAX_CACHE_SIZE);
            // A single InsertCacheTask is created once and reused for every flush.
            if (null == insertToDBTask) {
                insertToDBTask = new InsertCacheTask();
            }
            // 写入数据到本地DB
            cachedThreadPool.execute(insertToDBTask);
            // 重置条数
            eventNum = 0;
        }

    }

    /**
     * 验证类是否初始化
     *
     * @param ctx
     */
    private void checkAndInit(Context ctx) {
        if (!checkInited()) {
            this.initDao(ctx);
        }
    }


    /**
     * 创建写入库的基础实体
     *
     * @param eventId
     * @param label
     * @param date
     * @return
     */
    private StatisticsEntity createBaseBean(String eventId, String label, String date) {

        // Each new entity gets a fresh uuid, status STATUS_NEW and the running app's version. Its
        // upid is left unset until getNeedSyncDataByDB assigns a batch.
        StatisticsEntity baseBean = new StatisticsEntity();
        baseBean.setUuid(this.createUUID());
        baseBean.setEvent(eventId);
        baseBean.setLabel(label);
        baseBean.setTstamp(System.currentTimeMillis());
        baseBean.setDate(date);
        baseBean.setStatus(STATUS_NEW);
        baseBean.setVer(getVerName(UserApp.curApp()));
        return baseBean;
    }

    /**
     * 根据Context获取发布版本号
     *
     * @param context
     * @return
     */
    private String getVerName(Context context) {
        // An empty string is returned when the package lookup throws, and createBaseBean stores
        // that value as the version.
        String verName = "";
        try {
            verName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            log("获取版本号versionName异常");
        }
        return verName;
    }


    /**
     * 创建基础写入库对象的ID createUUID
     *
     * @return
     */
    private String createUUID() {
        String uuid = null;
        uuid = UUID.randomUUID().toString();
        // Removing the hyphens leaves 32 hex characters. The same form is used for row uuids and
        // for batch upids.
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }

    /**
     * 获取当前yyyyMMdd格式日期数字
     *
     * @return
     */
    private String getNowYYYYMMDD() {

        // The day is always taken in GMT+8, whatever the device time zone is, so a day's events
        // are grouped by the UTC+8 calendar.
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        // Calendar.MONTH starts at 0, hence the +1. For year Y, month index 2 and day 5, the value
        // is Y*10000 + 300 + 5, which gives eight digits yyyyMMdd.
        int date = time.get(Calendar.YEAR) * 10000 + (time.get(Calendar.MONTH) + 1) * 100 + time.get(Calendar.DATE);
        return date + "";
    }

    /**
     * 缓存到Map
     *
     * @param key
     * @param bean
     */
    private void putCache(String key, StatisticsEntity bean) {
        // The map is created lazily on first use, because the constructor and init do not create
        // it.
        if (caheMap == null) {
            caheMap = new ConcurrentHashMap<>();
        }
        caheMap.put(key, bean);
    }

    /**
     * 从缓存拿指定key bean
     *
     * @param key
     * @return
     */
    private StatisticsEntity getCache(String key) {
        StatisticsEntity bean = null;
        // When the map does not exist yet, it is created and null is returned. The first event
        // therefore takes onEvent's else branch and is stored through putCache.
        if (caheMap == null) {
            caheMap = new ConcurrentHashMap<>();
        } else {
            bean = caheMap.get(key);
        }
        return bean;
    }

    /**
     * 启动上报
     *
     * @param ctx
     */
    public void startRun(Context ctx) {

        log("开始启动上报");
        // The first run starts with no delay. After that, the scheduler waits two seconds between
        // the end of one run and the start of the next.
        this.startRun(0, TRY_PERIOD);
    }

    /**
     * 启动上报上传
     *
     * @param delayTime 首次轮询延迟
     * @param tryPeriod 2000迭代间隔周期
     */
    private void startRun(long delayTime, long tryPeriod) {
        // 创建ScheduledExecutorService(ScheduledExecutorService)
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

        // 把run()方法放入调度表
        scheduledExecutorService.scheduleWithFixedDelay(
                // 要执行的Runnable对象 -- run()方法在新线程中执行
                new ReportTask(scheduledExecutorService, createRequestBean(this.context)),
                // 第一次执行run()方法前的延迟
                delayTime,
                // 每次执行run()方法的时间间隔
                tryPeriod,
                // 时间单位
                TimeUnit.MILLISECONDS);
    }

    /**
     * 上传失败多次，延迟一分钟再次轮询
     */
    private void restartRunByFail() {
        // Each restart builds a new single-thread scheduler. ReportTask has already shut down the
        // old one before calling this.
        log("失败了" + TRY_FAIL_MAX_COUNT + "次后，延迟：" + TRY_DELAY_FAIL + "再次轮询");
        this.startRun(TRY_DELAY_FAIL, TRY_PERIOD);
    }


    /**
     * 上传成功后，延迟在线参数配置的时间（默认3分钟）再次轮询
     */
    private void restartRunSuccess() {
        // getPeriod supplies the delay before the new scheduler's first run. Runs after that still
        // follow the two-second period.
        long period = getPeriod();
        log("成功后延迟：" + period + "再次轮询");
        this.startRun(period, TRY_PERIOD);
    }

    /**
     * 获取上传数据间隔处理（在线参数）
     *
     * @return
     */
    private long getPeriod() {
        // The online value is read as whole minutes. For example, "5" gives 5 * 60 * 1000 = 300000
        // ms. A null, empty or non-numeric value keeps the 180000 ms default.
        String minuteStr = DBTOnlineConfigAgent.getConfigParams("eventfreq");

        long periodTime = TRY_DELAY_SUCCESS;

        if (!TextUtils.isEmpty(minuteStr)) {

            int minuteInt;
            this.log("获取在线参数的轮询时间(分钟)：" + minuteStr);
            try {
                minuteInt = Integer.valueOf(minuteStr);
                periodTime = minuteInt * 60 * 1000;
            } catch (Exception e) {
                this.log("在线参数转换失败：" + minuteStr);
                periodTime = TRY_DELAY_SUCCESS;
            }
        }
        return periodTime;

    }

    /**
     * 获取请求队列
     *
     * @return
     */
    private RequestQueue getQueue() {
        // When init received a null queue, the shared Volley singleton queue for the stored
        // context is used instead.
        return queue == null ? VolleySingleton.getInstance(this.context).getRequestQueue() : queue;
    }

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 验证网络链接
     */
    private boolean checkNetConnection() {
        return NetUtil.isConnectingNet(UserApp.curApp());
    }


    /**
     * 将缓存同步到本地数据库DB
     *
     * @param connect
     */
    private void syncDataToDB(boolean connect) {
        // A local reference is taken so the null and empty checks and the copy all work on the
        // same map object.
        ConcurrentHashMap<String, StatisticsEntity> cacheMap = this.caheMap;
        // 缓存MAP是否为空
        if (cacheMap != null && !cacheMap.isEmpty()) {
            log("将缓存写入到本地DB" + " cache size:" + cacheMap.size());
            // "键值对"缓存转换"映射"
            Map<String, StatisticsEntity> tempValues = new HashMap<>();
            // Copying and clearing hold the lock that onEvent takes, so no event falls between them.
            synchronized (DBTStatisticsAgent.class) {
                // The snapshot is written to the database in every case. The memory cache is
                // cleared only when the network is up. Offline, the entries stay cached, keep
                // growing, and are written again on later runs.
                tempValues.putAll(cacheMap);
                // 网络连接可用，清理缓存
                if (connect) {
                    cacheMap.clear();
                    log("网络可连接，清理缓存");
                }
            }
            // 数据写入本地DB
            dao.insertOrReplaceInTx(tempValues.values());
            // 重置条数
            eventNum = 0;
        }

    }

    /**
     * 从本地数据库DB获取指定条数的未处理（未上传）的统计数据 -- 从数据到集合转换的实现都在此
     *
     * @return
     */
    private ArrayList<StatisticsEntity> getNeedSyncDataByDB() {
        // Sources are tried in order. First comes a group left over in failUpCach, then grouped
        // rows from queryByStatus, then rows from other app versions, then up to 100 new rows.
        // Each call returns one batch only.
        List<StatisticsEntity> list = new ArrayList<>();

        // Only the first leftover group is taken, and it is removed from failUpCach. Any other
        // groups wait for later calls.
        if (failUpCach != null && !failUpCach.isEmpty()) {
            String upid = "";
            for (Iterator<String> iterator = failUpCach.keySet().iterator(); iterator.hasNext(); ) {
                upid = iterator.next();
                log("发现有上传不成功的缓存数据key：" + upid);
                ArrayList<StatisticsEntity> listTmp = failUpCach.remove(upid);
                log("发现有上传不成功的缓存数据条数：" + listTmp.size());
                return listTmp;
            }
        }


        // 根据状态查询上传不成功的数据
        List<StatisticsEntity> failList = dao.queryByStatus(STATUS_NEW);
        // Only when this query returns nothing does the code go on to the version and limited
        // queries in the else branch.
        if (failList != null && !failList.isEmpty()) {
            log("查询本地DB上传不成功的数据条数：" + failList.size());
            if (failUpCach == null) {
                failUpCach = new HashMap<>();
            }
            // 按上传批次分组，本次只取第一组
            String upid = "";
            for (StatisticsEntity bean : failList) {
                // The upid of the first row in query order selects the group returned now. The
                // remaining groups stay in failUpCach for the following cycles.
                if (TextUtils.isEmpty(upid)) {
                    upid = bean.getUpid();
                }
                if (failUpCach.containsKey(bean.getUpid())) {
                    failUpCach.get(bean.getUpid()).add(bean);
                    continue;
                }
                ArrayList<StatisticsEntity> group = new ArrayList<>();
                group.add(bean);
                failUpCach.put(bean.getUpid(), group);
            }
            // remove both takes this group out of the map and returns it as the batch.
            list = failUpCach.remove(upid);
        } else {

            // Up to 100 rows from app versions other than the running one are sent before
            // current-version rows. Only rows matching the first row's version are kept, so one
            // upload carries a single version. For example, rows tagged v1, v2 and v1 give a batch
            // of the two v1 rows.
            List<StatisticsEntity> versionList = dao.queryByStatusAndVersionNot(STATUS_NEW, MAX_QUERY_DB_SIZE, getVerName(UserApp.curApp()));
            if (versionList != null && !versionList.isEmpty()) {
                log("发现上一版本有没有上传的数据(最大条数100)条数:" + versionList.size());
                String oldVersion = "";
                for (StatisticsEntity bean : versionList) {
                    if (TextUtils.isEmpty(oldVersion)) {
                        oldVersion = bean.getVer();
                        log("上一版本的版本号:" + oldVersion);
                    }
                    if (bean.getVer().equals(oldVersion)) {
                        list.add(bean);
                    }
                }
            } else {
                list = dao.queryByStatusLimit(STATUS_NEW, MAX_QUERY_DB_SIZE);
                log("查询本地DB未上传的数据条数(最大条数100)：" + list.size());
            }
            if (list != null && !list.isEmpty()) {
                log("最终准备上报的数据条数(最大条数100)：" + list.size());
                // A new batch id is stamped on every row and saved at the insertOrReplaceInTx
                // below, so the rows carry that upid if the upload fails.
                String upid = this.createUUID();
                for (StatisticsEntity bean : list) {
                    bean.setUpid(upid);
                    // A date that is not exactly eight digits is rebuilt from the row timestamp in
                    // GMT+8, falling back to the current time. An empty date is left unchanged.
                    if (!TextUtils.isEmpty(bean.getDate()) && !bean.getDate().matches("[0-9]{8}")) {
                        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
                        time.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp());
                        int date = time.get(Calendar.YEAR) * 10000 + (time.get(Calendar.MONTH) + 1) * 100 + time.get(Calendar.DATE);
                        bean.setDate(date + "");
                    }
                }
                // This persists the new upid and any repaired dates before the upload is
                // attempted.
                dao.insertOrReplaceInTx(list);
            }
        }

        log("准备上传的数据条数：" + list.size());
        // Lists that are already ArrayLists, such as failUpCach groups, are returned as they are.
        // Other list types are copied into a new ArrayList.
        if (list instanceof ArrayList) {
            return (ArrayList<StatisticsEntity>) list;
        } else {
            ArrayList<StatisticsEntity> resultList = new ArrayList<>();
            resultList.addAll(list);
            return resultList;
        }
    }


    /**
     * 删除已上传的数据
     *
     * @param data
     */
    private void delListDataByDB(List<StatisticsEntity> data) {
        // Only the rows of the batch that was just uploaded are deleted. Other batches stay
        // stored.
        dao.deleteInTx(data);
    }

    /**
     * 解析上传返回值
     *
     * @param json
     * @return
     */
    private String parseResultData(String json) {
        // "0" is returned only when the body parses as a JSON object whose code field reads as
        // "0", whether it is a string or the number. Anything else, including a missing field or
        // invalid JSON, gives "-1".
        String errorNo = "-1";
        // 尝试捕获异常
        try {
            if ("0".equals(new JsonParser().parse(json).getAsJsonObject().get("code").getAsString())) {
                errorNo = "0";
            }
        } catch (Exception e) {
            // 异常信息输出
            log("同步程序异常，返回数据解析异常:" + e);
        }
        return errorNo;
    }

    /**
     * 同步数据到服务器
     *
     * @return 返回上传成功或失败
     * @throws Exception
     */
    private String syncDataToNet(StatisticsPayload requestBean) throws Exception {
        log("开始上传到服务器");
        // The future acts as both the success and the error listener. get then blocks the report
        // thread for up to 10 seconds. It throws TimeoutException on expiry, and
        // ExecutionException when Volley reports an error.
        RequestFuture<String> futureListener = RequestFuture.newFuture();

        FormRequest request = new FormRequest(
                Request.Method.POST,
                this.getFullUrl(actionUrl),
                this.getParamsMapSimple(requestBean),
                futureListener,
                futureListener);
        this.getQueue().add(request);

        String result = futureListener.get(TIME_OUT, TimeUnit.MILLISECONDS);

        log("服务器返回：" + result);
        return result;
    }

    private HashMap<String, String> getParamsMapSimple(StatisticsPayload paramsObj) throws Exception {

        // The payload, including its records, is serialised as StatisticsPayload to plain JSON
        // before it is encrypted.
        String jsonStr = this.getGson().toJson(paramsObj, StatisticsPayload.class);
        log("入参json：" + jsonStr);
        return this.getHttpHeardToJson(jsonStr, "3.0", "statVer");
    }

    /**
     * Parameters come as value then key. The resulting form holds the version pair, the encrypted
     * JSON under ENCODE_DATA, and an MD5 of the plain JSON under sign.
     */
    private HashMap<String, String> getHttpHeardToJson(String jsonStr, String value, String key) throws Exception {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put(key, value);
        m.put("ENCODE_DATA", EncryptUtil.DBT_DynamicEncrypt(jsonStr));
        m.put("sign", EncryptUtil.getMD5String(jsonStr));
        log("加密后：" + m.toString());
        return m;
    }

    /**
     * 完善URL
     *
     * @param url
     * @return
     */
    private String getFullUrl(String url) {
        // The base URL is chosen on every call, so a change in channel affects later uploads.
        if (UserApp.isForeignChannel(context)) {
            this.log("地址：" + webUrlBase_foreign);
            return webUrlBase_foreign + url;
        } else {
            this.log("地址：" + webUrlBase);
            return webUrlBase + url;
        }
    }


    /**
     * 构建上报请求对象
     *
     * @return
     */
    private StatisticsPayload createRequestBean(Context context) {
        // If the first lookup throws, null is returned. An exception after the payload is created
        // returns it only partly filled. One payload is built per scheduler and reused for all of
        // its runs.
        StatisticsPayload requestBean = null;
        try {
            String appName = UserApp.getAppChannel();
            requestBean = new StatisticsPayload();
            requestBean.setAppId(UserApp.getAppKey(this.context));
            requestBean.setDeviceModel(context.getPackageName());
            requestBean.setAppName(appName);
            requestBean.setOsVersion("1");
            requestBean.setSdkVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
            requestBean.setUpid(UserApp.getDeviceId(false));
            requestBean.setAppVersion(UserApp.getAndroidId());
            requestBean.setImei(UserApp.getIMEI());
            requestBean.setMac(UserApp.getIMSI());
            requestBean.setIp(UserApp.getCpuId());
            requestBean.setPageName(UserApp.getLocalMacAddress(null));
            requestBean.setStatus(BaseActivityHelper.getFirstPlayTime(this.context));
            requestBean.setExtraInfo(BaseActivityHelper.getInstallVersion(this.context));
        } catch (Exception e) {
            log("构建requestBean出错，" + e.getMessage());
        }

        return requestBean;
    }


    /**
     * 上传请求Task  线程池(scheduledExecutorService.scheduleWithFixedDelay)维护
     */
    private class ReportTask extends TimerTask {

        // 上报失败次数
        int retryCount = 0;

        // 线程是否停止
        boolean finished = false;

        /**
         * The task keeps the scheduler it runs on so it can shut that scheduler down itself before
         * a restart.
         */
        ScheduledExecutorService executor;

        // 上传bean
        private StatisticsPayload reportBean;

        public ReportTask(ScheduledExecutorService se, StatisticsPayload reportBean) {
            this.executor = se;
            this.reportBean = reportBean;
        }

        /**
         * 执行轮询
         */
        @Override
        public void run() {

            log("子线程轮询开始");

            // 1、判断运行标志是否为停止状态
            if (this.finished) {
                log("子线程已结束");
                // 1.1、返回（不执行）
                return;
            }

            // 2、判断状态 - 未初始化结束
            if (!DBTStatisticsAgent.this.checkInited()) {
                // Without a dao, the task keeps polling every two seconds. It does no work and
                // adds nothing to retryCount.
                log("没有初始化");
                // 2.1、返回（不执行）
                return;
            }

            // 3、满足条件，任务开始
            DBTStatisticsAgent.this.threadRotated = true;

            // An exception that escapes trySync is only logged. It neither counts as a retry nor
            // stops the scheduler.
            try {
                // 3.1、上传
                int state = trySync();
                // 3.2、判断 状态为1
                if (state == 1) {
                    // State 1 also covers the case where there was nothing to send. Either way,
                    // shutdown lets this run finish, stops further runs, and hands over to a new
                    // scheduler delayed by getPeriod.
                    log("数据上报成功");
                    // 3.3、设置运行标志为停止
                    this.finished = true;

                    // 3.4、结束线程池
                    executor.shutdown();

                    // 3.5、成功后,以在线参数配置的延迟重启开始轮询
                    DBTStatisticsAgent.instance().restartRunSuccess();
                } else {
                    // 3.6、多次上报次数变量自加
                    this.retryCount++;
                    // retryCount belongs to this task and is never reset. Any fifteen failed runs,
                    // consecutive or not, end it.
                    log("上报失败，重试次数：" + retryCount);
                    // 3.7、判断如果总次数达到 TRY_FAIL_MAX_COUNT
                    if (this.retryCount >= TRY_FAIL_MAX_COUNT) {

                        log("上报失败，重试大于了要求次数：" + TRY_FAIL_MAX_COUNT);
                        // 3.8、设置运行标志为停止
                        this.finished = true;

                        // 3.9、结束线程池
                        executor.shutdown();

                        // 4.0、失败后,延迟1分钟重启开始轮询
                        DBTStatisticsAgent.instance().restartRunByFail();
                    }
                }
            } catch (Exception e) {
                // 异常信息输出
                DBTStatisticsAgent.this.log("轮询程序异常：" + e.getMessage());
            }
            log("等待下一次轮询");
        }

        /**
         * Returns 1 after a successful upload or when there is nothing to send. Returns -1 when
         * there is no network, the server answers with something other than "0", or sending
         * throws.
         */
        private int trySync() {

            // 检查是否有网络连接
            boolean connect = DBTStatisticsAgent.this.checkNetConnection();
            // 同步结果状态
            int state = 1;
            // 将缓存同步到本地数据库DB -- 有网无网都将缓存写入到数据库
            DBTStatisticsAgent.this.syncDataToDB(connect);
            if (connect) {
                ArrayList<StatisticsEntity> listData = DBTStatisticsAgent.this.getNeedSyncDataByDB();
                if (listData == null || listData.isEmpty()) {
                    DBTStatisticsAgent.this.log("没有要同步的数据");
                } else {

                    // The values placed on the payload come from the first row. They are its batch
                    // upid, and its version when that is non-empty, otherwise the running app's
                    // version.
                    reportBean.setNetType(listData.get(0).getUpid());
                    if (TextUtils.isEmpty(listData.get(0).getVer())) {
                        reportBean.setChannel(DBTStatisticsAgent.this.getVerName(UserApp.curApp()));
                    } else {
                        reportBean.setChannel(listData.get(0).getVer());
                    }
                    // The same payload object is reused each run, so records and the two fields
                    // set above are overwritten every time.
                    reportBean.setRecords(listData);

                    try {
                        // 把数据解析成JSON，HTTP发送，解析，返回上传成功或失败
                        String response = DBTStatisticsAgent.this.syncDataToNet(reportBean);
                        String errNo = DBTStatisticsAgent.this.parseResultData(response);

                        // Rows are deleted only on an explicit "0" answer. Any other answer leaves
                        // them stored.
                        if ("0".equals(errNo)) {
                            log("上传服务器成功");
                            // 把同步成功数据删除
                            DBTStatisticsAgent.this.delListDataByDB(listData);
                            log("删除已同步的本地数据");
                        } else {

                            // The batch rows keep their upid in the database, so a later run can
                            // send them again.
                            state = -1;
                            log("同步失败");
                        }
                    } catch (InterruptedException e) {
                        log("同步失败，InterruptedException:" + e.getMessage());
                        state = -1;

                    } catch (ExecutionException e) {
                        log("同步失败，ExecutionException:" + e.getMessage());
                        state = -1;

                    } catch (TimeoutException e) {
                        log("同步失败 TimeoutException:" + e.getMessage());
                        state = -1;

                    } catch (Exception e) {
                        // 异常信息输出
                        log("同步程序异常，err:" + e);
                        state = -1;
                    }
                }
            } else {

                log("没有网络");
                state = -1;

            }
            return state;
        }
    }

    /**
     * 同步任务Task
     */
    private class InsertCacheTask implements Runnable {

        /**
         * Runs on the shared thread pool, possibly at the same time as the report thread. It
         * writes the live cache values but neither clears the map nor resets eventNum, so entries
         * stay in memory until syncDataToDB clears them while the network is up.
         */
        @Override
        public void run() {
            // 验证是否初始化
            if (checkInited()) {
                // 判断HashMap是否为空
                if (null != caheMap && !caheMap.isEmpty()) {
                    log("将缓存写入本地DB" + " size: " + caheMap.size());
                    // 数据写入本地
                    dao.insertOrReplaceInTx(caheMap.values());
                }
            }
        }
    }
}
