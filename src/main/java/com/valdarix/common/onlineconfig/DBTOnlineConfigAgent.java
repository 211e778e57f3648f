/*
 * Keeps a local copy of remote key/value configuration and answers lookups from it. After init
 * stores a context and Volley queue, updateOnlineConfig builds a parameter map and starts a
 * single-thread scheduler. Its SyncTask sends a blocking encrypted GET and decrypts the reply.
 * When the reply's code is "0", it writes the opsContents object to SharedPreferences and clears
 * the in-memory cache. getConfigParams reads that stored JSON one key at a time and memoizes
 * answers in cacheMap until the next successful sync clears it. A success schedules the next sync
 * after DELAY; failures retry every TRY_PERIOD until RETRY_NUM in a row, then also wait DELAY.
 */
package com.valdarix.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * init fills the singleton's fields, and every sync entry point needs it to have run first.
 * getConfigParams works from stored preferences and the current app alone.
 */
@Keep
public class DBTOnlineConfigAgent {
    public final static String TAG = "DBT-OnlineConfig";

    private static final int RETRY_NUM = 10;// 连续失败的最大重试次数
    private static final long TRY_PERIOD = 5000;// 每次重试的时间间隔毫秒

    private static DBTOnlineConfigAgent instance;
    private RequestQueue requestQueue;
    /**
     * Memoizes getConfigParams answers, including the empty string cached for a missing key. Each
     * init replaces it and each successful sync clears it, so a cached value lasts at most until
     * one of those happens.
     */
    private ConcurrentHashMap<String, String> cacheMap;
    private Context context;

    private DBTOnlineConfigAgent() {

    }

    /**
     * Lazily creates the single agent, whose queue, context and cache stay null until init sets
     * them.
     */
    public static DBTOnlineConfigAgent instance() {
        if (instance == null) {
            synchronized (DBTOnlineConfigAgent.class) {
                if (instance == null) {
                    instance = new DBTOnlineConfigAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the app-wide Volley queue.
     */
    public static DBTOnlineConfigAgent init(Context context) {
        return init(context, VolleySingleton.getInstance(context).getRequestQueue());
    }

    /**
     * Calling init again rebinds the shared instance and drops every cached lookup by installing a
     * fresh map. It starts no syncing by itself.
     */
    public static DBTOnlineConfigAgent init(Context context, RequestQueue requestQueue) {
        DBTOnlineConfigAgent agent = DBTOnlineConfigAgent.instance();
        agent.requestQueue = requestQueue;
        agent.context = context;
        agent.cacheMap = new ConcurrentHashMap<String, String>();
        return agent;
    }

    /**
     * 开启同步数据任务，需要init之后调用，以便获取上下文对象和工作所需要的全局信息
     */
    public DBTOnlineConfigAgent updateOnlineConfig() {
        // Empty strings make createRequstBean fall back to the app's own key, channel and
        // installed version name.
        return updateOnlineConfig("", "", "");
    }

    /**
     * 开启同步数据任务，需要init之后调用，以便获取上下文对象和工作所需要的全局信息
     *
     * @param dbtId   dbtid(为空时使用当前app的dbtid)
     * @param channel 渠道号(为空时使用当前app的渠道号)
     * @param version 版本号(为空时使用当前app的版本号)
     */
    public DBTOnlineConfigAgent updateOnlineConfig(String dbtId, String channel, String version) {
        // Each call creates its own scheduler, so calling twice runs two independent sync loops.
        // The first attempt starts at once (delay 0), and a null context from a missing init fails
        // inside createRequstBean.
        startRun(
                context,
                requestQueue,
                createRequstBean(context, dbtId, channel, version),
                0,
                TRY_PERIOD
        );
        return DBTOnlineConfigAgent.instance();
    }
    /**
     *  开启同步数据任务
     *
     * @param context 上下文
     * @param requestQueue 请求列队
     * @param params 请求参数
     */
    public DBTOnlineConfigAgent updateOnlineConfig(Context context,RequestQueue requestQueue,Map<String, String> params) {
        // Sends params exactly as given and skips createRequstBean. The request and the preference
        // writes use the context and queue passed here.
        startRun(
                context,
                requestQueue,
                params,
                0,
                TRY_PERIOD
        );
        return DBTOnlineConfigAgent.instance();
    }

    /**
     * Answers from cacheMap first; on a miss it parses the whole stored JSON and caches the
     * result. For stored {"a":1,"b":{"c":2}}, key "a" gives "1" and key "b" gives the text
     * {"c":2}. An absent key gives "", and that empty string is cached too.
     */
    public static String getConfigParams(String key) {
        UserApp.LogD(TAG, "获取到数据 key：" + key);
        String val = "";
        try {
            // Covers use before init, when the instance exists but has no map yet.
            if (DBTOnlineConfigAgent.instance().cacheMap == null) {
                DBTOnlineConfigAgent.instance().cacheMap = new ConcurrentHashMap<String, String>();
            }
            // A null key makes the concurrent map throw here; the catch below turns that into a
            // return of "".
            if (DBTOnlineConfigAgent.instance().cacheMap.containsKey(key)) {
                return DBTOnlineConfigAgent.instance().cacheMap.get(key);
            }
            Context context = UserApp.curApp();
            SharedPreferences sp = DBTOnlineConfigAgent.getSharedPreferences(context);

            String onlineConfigs = sp.getString(ONLINE_SP_KEY_JSON, "");
            // With nothing stored, or only an empty object, val stays "".
            if (!TextUtils.isEmpty(onlineConfigs) && !"{}".equals(onlineConfigs)) {
                JsonObject jo = (JsonObject) new JsonParser().parse(onlineConfigs);
                JsonElement value = jo.get(key);
                // Primitives return their raw text, so a JSON string comes back without quotes;
                // objects and arrays return their JSON text.
                if (value != null && value.isJsonPrimitive())
                    val = value.getAsString();
                else if (value != null) {
                    val = value.toString();
                } else {
                    UserApp.LogD(TAG, "没有配置参数");
                }
            }
        } catch (Exception e) {
            UserApp.LogD(TAG, "获取数据报错" + e);
        }
        // The key check keeps a null key out of the concurrent map, which rejects nulls.
        if (val != null && key != null) {
            DBTOnlineConfigAgent.instance().cacheMap.put(key, val);
        }
        UserApp.LogD(TAG, String.format("获取参数 (%s=%s)", key, val == null ? "" : val));
        return val;
    }

    /**
     * commit() writes synchronously. It is reached from the scheduler thread, not the main thread.
     */
    private void saveJsonToSP(Context context, String key, String jsonStr) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, jsonStr);
        edit.commit();
    }

    /**
     * Empty or null overrides fall back to the app's key, channel and installed version name.
     * devType is fixed at "1" and osVer is the SDK level, for example "28". A missing package
     * entry becomes an unchecked exception that escapes updateOnlineConfig.
     */
    private Map<String, String> createRequstBean(Context context,String dbtId, String chnl, String appVersion) {
        try {
            String dbt = UserApp.getAppKey(context);
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String channel = UserApp.getAppChannel();
            dbt = TextUtils.isEmpty(dbtId) ? dbt : dbtId;
            channel = TextUtils.isEmpty(chnl) ? channel : chnl;
            version = TextUtils.isEmpty(appVersion) ? version : appVersion;

            Map<String, String> map = new HashMap<>();
            map.put("dbtid", dbt);
            map.put("pkg", context.getPackageName());
            map.put("chnl", channel);
            map.put("appVer", version);
            map.put("devType", "1");
            map.put("osVer", String.valueOf(android.os.Build.VERSION.SDK_INT));
            return map;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }

    }

    /**
     *  延迟delaytime毫秒后开始同步任务，之后每隔trylaytime毫秒执行一次，
     *  直到同步成功或连续失败次数达到上限
     */
    private void startRun(final Context context, final RequestQueue requestQueue, Map<String, String> params, long delaytime, long trylaytime) {
        // Each loop gets a new single-thread scheduler. With a fixed delay, the next run starts
        // trylaytime ms after the previous run finishes, so a run that waits the full 10 s timeout
        // is followed by a 5 s pause.
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1);

        TimerTask syncTask = new SyncTask(newScheduledThreadPool,context, requestQueue, params);

        newScheduledThreadPool.scheduleWithFixedDelay(syncTask, delaytime, trylaytime, TimeUnit.MILLISECONDS);
    }

    /**
     * Called from inside a running SyncTask. shutdown lets that run finish but stops its further
     * periodic runs, and a fresh scheduler and task, with runCount back at 0, take over.
     */
    private void restartRun(ScheduledExecutorService executorService, Context context, RequestQueue requestQueue, Map<String, String> params, long delaytime, long trylaytime) {
        this.stopRun(executorService);
        this.startRun(context, requestQueue, params, delaytime, trylaytime);
    }

    private void stopRun(ScheduledExecutorService executorService) {
        executorService.shutdown();
    }

    /**
     * Preference file and key that hold the last saved opsContents JSON.
     */
    private static String ONLINE_SP_KEY_NAME = "onlineSp";
    private static String ONLINE_SP_KEY_JSON = "onlineJson";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(ONLINE_SP_KEY_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "0" only when the reply's code is "0"; opsContents then replaces the stored JSON and
     * the cache is emptied so lookups re-read it. A different code, a missing code or opsContents,
     * or a non-object opsContents gives "-1", either by falling through or through the catch.
     */
    private String parseResultData(Context context, String response) {
        String retVal = "-1";
        try {
            JsonObject jsonEl = new JsonParser().parse(response).getAsJsonObject();
            JsonElement code = jsonEl.get("code");
            if (code.isJsonPrimitive() && "0".equals(code.getAsJsonPrimitive().getAsString())) {
                JsonObject data = (JsonObject) jsonEl.get("opsContents");
                saveJsonToSP(context, ONLINE_SP_KEY_JSON, data.toString());
                if (DBTOnlineConfigAgent.instance().cacheMap != null) DBTOnlineConfigAgent.instance().cacheMap.clear();
                retVal = "0";
            }
        } catch (Exception e) {
            UserApp.LogD(TAG, "同步程序异常，返回数据解析异常:" + e);
        }

        return retVal;
    }

    /**
     * Blocks the scheduler thread until Volley delivers a reply or TIME_OUT ms pass. The future is
     * both the success and the error listener, so a Volley error surfaces as ExecutionException
     * and a slow reply as TimeoutException; SyncTask retries on both. The params map travels as
     * JSON passed through EncryptUtil in the query string, and the reply is decrypted before it is
     * returned for parsing.
     */
    private String syncGetOnlineData(Context context, RequestQueue requestQueue, Map<String, String> params) throws InterruptedException, ExecutionException, TimeoutException {
        RequestFuture<String> future = RequestFuture.newFuture();
        Gson gson = new Gson();
        String data = EncryptUtil.DBT_EasyEncrypt(gson.toJson(params));

        StringRequest request = new StringRequest(
                Request.Method.GET,
                getFullUrl(actionUrl) + "?scVer=3&ENCODE_DATA=" + data,
                future,
                future
        );
        requestQueue.add(request);
        String response = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        //解密
        response = AESCrypt.decrypt(response, "YOUR_CONFIG_AES_KEY", "0000000000000000");
        UserApp.LogD(TAG, "json解密成功：" + response);
        return response;
    }

    private static final String actionUrl = "/opsQry/query.do";

    private static final String webUrlBase = "https://config.service.example";
    private static final String webUrlBase_foreign = "https://config.service.example";

    /**
     * Reads the context stored by init, so init must have run even when the three-argument
     * updateOnlineConfig is used.
     */
    private String getFullUrl(String actionUrl) {
        boolean foreignChl = UserApp.isForeignChannel(context);
        String fullUrl = "";
        if (foreignChl) {
            fullUrl = webUrlBase + actionUrl;
        } else {
            fullUrl = webUrlBase + actionUrl;
        }
        return fullUrl;
    }

    /**
     * Milliseconds that syncGetOnlineData waits for a reply.
     */
    private static final int TIME_OUT = 10000;
    private static final long DELAY = 1800000;// 同步成功或重试失败后，30分钟后再次同步


    /**
     * Runs one sync loop. It holds the loop's own scheduler so it can shut that scheduler down and
     * hand over to the next one.
     */
    class SyncTask extends TimerTask {
        private Context context;
        private ScheduledExecutorService executorService;
        private RequestQueue requestQueue;
        private Map<String, String> params;
        /**
         * Counts consecutive failed runs in this loop; reset to 0 on success and when the retry
         * limit hands off to the 30-minute wait.
         */
        private int runCount;// 重试次数

        public SyncTask(ScheduledExecutorService executorService, Context context, RequestQueue requestQueue, Map<String, String> params) {
            this.context = context;
            this.executorService = executorService;
            this.requestQueue = requestQueue;
            this.params = params;
        }

        @Override
        public void run() {
            String response = "";
            try {
                response = syncGetOnlineData(context, requestQueue, params);// 同步请求
                String jsonSaveFlag = parseResultData(context, response);
                if ("0".equals(jsonSaveFlag)) {

                    UserApp.LogD(TAG, "同步成功,30分钟后再次同步,数据=" + response);
                    runCount = 0;
                    restartRun(executorService, context, requestQueue, params, DELAY, TRY_PERIOD);
                } else {
                    onParseEmpty();
                }
            } catch (InterruptedException e) {
                onSyncError(e);
            } catch (ExecutionException e) {
                onSyncError(e);
            } catch (TimeoutException e) {
                onSyncError(e);
            } catch (Exception e) {
                UserApp.LogD(TAG, "同步程序异常，err:" + e);
                stopRun(executorService);
            }
        }

        /**
         * 网络同步请求异常
         */
        private void onSyncError(Exception e) {
            if (e != null) {
                UserApp.LogD(TAG, "同步失败，err:" + e.getMessage());
            }
            onRetry();
        }

        /**
         * 解析为空
         */
        private void onParseEmpty() {
            UserApp.LogD(TAG, "json解析数据为空，准备重试");
            onRetry();
        }

        /**
         * Only reaching the limit triggers action; below RETRY_NUM the scheduler's fixed delay
         * runs the next attempt. With RETRY_NUM 10 and TRY_PERIOD 5000, ten straight failures span
         * at least nine 5 s pauses (45 s) before the loop switches to the 30-minute delay.
         */
        private void onRetry() {
            runCount++;
            UserApp.LogD(TAG, "同步失败，重试runCount:" + runCount + "--当前时间:" + System.currentTimeMillis());

            if (runCount >= RETRY_NUM) {
                UserApp.LogD(TAG, "同步失败，重复" + runCount + "次，然后间隔" + DELAY + "毫秒在开始同步");
                runCount = 0;
                restartRun(executorService, context, requestQueue, params, DELAY, TRY_PERIOD);
            }
        }

    }

}
