/*
 * Sends the game-center client's HTTP requests, each built from a request bean, through RxVolley
 * and reports the result to a YikeHttpCallback. Most public methods set the callback's display
 * flags, then go through delayOrNow. delayOrNow checks that the bean carries a guid and token from
 * LetoCGC; if either is missing, delayExecute first fetches user info through ApiUtil and only
 * then sends. doRequest does the sending, either as a GET with the bean flattened into a query
 * string or as a POST with a JSON body, which may be wrapped in an encoded "blackParams" envelope.
 * A few methods (news, banner, wallet pool, subCoinTwo, recharge) skip this login check and send
 * at once with whatever their bean's constructor filled in.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.vallavan.lib.leto.utils.JsonUtil;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.CoinTwoExchangeBean;
import com.pelnefen.game.cgc.bean.TodayCouponBean;
import com.pelnefen.game.cgc.bean.VideoCouponBean;
import com.pelnefen.game.cgc.bean.GameRequestBean;
import com.pelnefen.game.cgc.bean.UserInfoBean;
import com.pelnefen.game.cgc.bean.EraseRankBean;
import com.pelnefen.game.cgc.bean.FlowRecordBean;
import com.pelnefen.game.cgc.bean.TaskAwardBean;
import com.pelnefen.game.cgc.bean.MatchmakeBean;
import com.pelnefen.game.cgc.bean.ChallengeAwardBean;
import com.pelnefen.game.cgc.bean.RankBean;
import com.pelnefen.game.cgc.bean.RechargeBean;
import com.pelnefen.game.cgc.bean.ScoreReportBean;
import com.pelnefen.game.cgc.bean.CommonParamsBean;
import com.pelnefen.game.cgc.bean.CoinOneUpdateBean;
import com.pelnefen.game.cgc.model.DelayedRequest;
import com.pelnefen.game.cgc.model.YikeScoreReport;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class YikeApiUtil {
    /**
     * Defers a request until user info exists. The request is sent only from the success path, and
     * both failure paths report code "1001" to the request's own callback, so exactly one of send
     * or failure follows each lookup.
     */
    private static void delayExecute(final Context context, final DelayedRequest request) {
        // The second constructor argument is null; the anonymous subclass handles both the success
        // and the failure outcome itself.
        ApiUtil.createOrGetUserInfo(context, new HttpCallbackDecode(context, null) {
            @Override
            public void onDataSuccess(Object data) {
                // The cast assumes createOrGetUserInfo delivers a UserInfoBean; any other type
                // would throw ClassCastException here.
                UserInfoBean userInfo = (UserInfoBean) data;
                onUserInfoLoaded(userInfo);
            }

            // The guid and token are read back from LetoCGC rather than from userInfo. The bean
            // therefore gets whatever LetoCGC holds once the lookup has finished, and userInfo
            // only decides between sending and failing.
            public void onUserInfoLoaded(UserInfoBean userInfo) {
                if (userInfo != null) {
                    request.bean.setGuid(LetoCGC.getCGCGuid());
                    request.bean.setToken(LetoCGC.getYikeToken());
                    doRequest(context, request);
                } else {
                    // A null result counts as failure, with a localized message looked up by
                    // resource name through MResource.
                    request.callback.onFailure("1001", context.getString(MResource.getIdByName(context, "R.string.cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Keeps the lookup's message but replaces its code with "1001", so callers see one
                // code for every login failure.
                request.callback.onFailure("1001", message);
            }
        });

    }

    /**
     * Single entry point for requests that need login data. The post and encrypt flags are passed
     * through unchanged to doRequest, either now or after the deferred user-info lookup.
     */
    private static void delayOrNow(final Context context, final GameRequestBean bean, String url, boolean post, boolean encrypt, YikeHttpCallback callback) {
        // When LetoCGC reports stale login info, the bean's guid and token are refreshed before
        // the emptiness check below, so a bean built with old values is not sent as-is.
        if (LetoCGC.resetGuidIfLoginInfoObsolete()) {
            bean.setGuid(LetoCGC.getCGCGuid());
            bean.setToken(LetoCGC.getYikeToken());
        }
        // Either field being null or empty is enough to defer; the request is sent at once only
        // when both are present.
        if (TextUtils.isEmpty(bean.getGuid()) || TextUtils.isEmpty(bean.getToken())) {
            // no login info yet: fetch the user info first, then send the request
            DelayedRequest delayed = new DelayedRequest();
            delayed.bean = bean;
            delayed.url = url;
            delayed.callback = callback;
            delayed.post = post;
            delayed.encrypt = encrypt;
            // The bean is mutated later by delayExecute, so the caller must not reuse it for
            // another request in the meantime.
            delayExecute(context, delayed);
        } else {
            // Fast path: the bean already has a guid and token, so no user-info round trip is
            // made.
            doRequest(context, bean, url, post, encrypt, callback);
        }
    }

    /**
     * Unpacks a deferred request into the same six arguments delayOrNow would have passed
     * directly.
     */
    private static void doRequest(Context context, DelayedRequest request) {
        doRequest(context, request.bean, request.url, request.post, request.encrypt, request.callback);
    }

    /**
     * Performs the network call. The post flag chooses between a POST with a JSON body and a GET
     * with a query string, and encrypt only has an effect on the POST branch.
     */
    private static void doRequest(Context context, CommonParamsBean commonParams, String url, boolean post, boolean encrypt, YikeHttpCallback callback) {
        if (post) {
            HttpParams httpParams = new HttpParams();
            // Gson.toJson(Object) serializes the runtime class. Subclass beans such as RankBean or
            // ScoreReportBean therefore send their own fields, not just the CommonParamsBean ones.
            String commonParamsJsonStr = new Gson().toJson(commonParams);
            Log.d("CGC", String.format("doRequest, url: %s", url));

            // The encoded body is a JSON object with two keys: "blackParams" holds the
            // BlackParamsCodec.encode output of the bean JSON, and "platform" is the literal
            // "android".
            if (encrypt) {
                String jsonStr = BlackParamsCodec.encode(commonParamsJsonStr);
                JSONObject jsonObject = null;
                try {
                    // jsonObject is assigned before any put, so it is non-null when toString is
                    // called below even if a put throws.
                    jsonObject = new JSONObject();
                    jsonObject.put("blackParams", jsonStr);
                    jsonObject.put("platform", "android");
                } catch (JSONException e) {
                }
                httpParams.setContentType("application/json");
                httpParams.putJsonParams(jsonObject.toString());
            } else {
                // Unencrypted POSTs send the bean JSON as the body directly, without calling
                // setContentType on HttpParams.
                httpParams.putJsonParams(commonParamsJsonStr);
            }
            // Same builder settings are used for both POST bodies. The tag is the calling context,
            // and shouldCache(false) keeps responses out of RxVolley's cache, so each call reaches
            // the server.
            new RxVolley.Builder()
                    .url(url)
                    .params(httpParams)
                    .contentType(1)
                    .httpMethod(1)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } else {
            // GET path: JsonUtil.getMapParams turns the bean JSON into the text appended after
            // "?", so every bean field travels in the URL.
            String jsonStr = new Gson().toJson(commonParams);
            String queryParams = JsonUtil.getMapParams(jsonStr);
            new RxVolley.Builder()
                    .setTag(context)
                    .shouldCache(false)
                    .url(url + "?" + queryParams)
                    .callback(callback)
                    .doTask();
        }
    }

    /**
     * Fetches news with only the common parameters, sent as a GET straight away without the guid
     * and token check in delayOrNow.
     */
    public static void requestNews(Context context, YikeHttpCallback callback) {
        CommonParamsBean newsRequestBean = new CommonParamsBean(context);
        String jsonStr = new Gson().toJson(newsRequestBean);
        String queryParams = JsonUtil.getMapParams(jsonStr);
        String url = "http://api.example/game/gameIndex/getGameNews?" + queryParams;
        // The same four callback settings appear in every public request method and are applied
        // before the request starts.
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url)
                .callback(callback)
                .doTask();

    }

    /**
     * Same shape as requestNews, with the banner endpoint; it is also sent without any login
     * check.
     */
    public static void requestBanner(Context context, YikeHttpCallback callback) {
        CommonParamsBean bannerRequestBean = new CommonParamsBean(context);
        String jsonStr = new Gson().toJson(bannerRequestBean);
        String queryParams = JsonUtil.getMapParams(jsonStr);
        String url = "http://api.example/game/gameIndex/getBannerImg?" + queryParams;
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url)
                .callback(callback)
                .doTask();
    }

    /**
     * Rank pages are fetched as a GET through delayOrNow, so a missing guid or token triggers a
     * user-info fetch first.
     */
    public static void requestRanks(final Context context, boolean today, int pageNum, int pageSize, YikeHttpCallback callback) {
        RankBean rankBean = new RankBean(context);
        // The boolean maps to one of two literal day types: true sends "today", false sends
        // "yesterday".
        rankBean.setDayType(today ? "today" : "yesterday");
        rankBean.setPageNum(pageNum);
        rankBean.setPageSize(pageSize);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, rankBean, "http://api.example/game/rank/rankInfo", false, false, callback);
    }

    /**
     * Overload that fixes the page size at 10. For example, requestRanks(ctx, true, 2, cb) asks
     * for today's page 2 with 10 entries.
     */
    public static void requestRanks(final Context context, boolean today, int pageNum, YikeHttpCallback callback) {
        requestRanks(context, today, pageNum, 10, callback);
    }

    /**
     * Another login-free GET built from the common parameters only, like requestNews.
     */
    public static void requestWalletPool(Context context, YikeHttpCallback callback) {
        CommonParamsBean walletPoolRequestBean = new CommonParamsBean(context);
        String jsonStr = new Gson().toJson(walletPoolRequestBean);
        String queryParams = JsonUtil.getMapParams(jsonStr);
        String url = "http://api.example/game/gameIndex/getAllWalletPool?" + queryParams;
        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        new RxVolley.Builder()
                .setTag(context)
                .shouldCache(false)
                .url(url)
                .callback(callback)
                .doTask();
    }

    /**
     * Matchmaking is a GET carrying the given gameId plus the login fields that delayOrNow
     * guarantees.
     */
    public static void requestMatchmake(final Context context, String gameId, YikeHttpCallback callback) {
        MatchmakeBean matchmakeBean = new MatchmakeBean(context);
        matchmakeBean.setGameId(gameId);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, matchmakeBean, "http://api.example/game/gameIndex/getGamers", false, false, callback);
    }

    /**
     * Uses the last matched game id held by LetoCGC in place of an explicit one.
     */
    public static void requestMatchmake(final Context context, YikeHttpCallback callback) {
        requestMatchmake(context, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * Today's coupon query is a plain GET; the URL is logged under the "CGC" tag before sending.
     */
    public static void requestTodayCoupon(final Context context, String gameId, YikeHttpCallback callback) {
        TodayCouponBean todayCouponBean = new TodayCouponBean(context);
        todayCouponBean.setGameId(gameId);
        String url = "http://api.example/game/coupon/getTodayCoupon";
        Log.d("CGC", "requestTodayCoupon: " + url);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, todayCouponBean, url, false, false, callback);
    }

    /**
     * Unlike requestTodayCoupon, this is a POST with the encoded "blackParams" body, carrying both
     * the game id and the coupon id.
     */
    public static void requestVideoCoupon(final Context context, String gameId, String couponId, YikeHttpCallback callback) {
        VideoCouponBean videoCouponBean = new VideoCouponBean(context);
        videoCouponBean.setGameId(gameId);
        videoCouponBean.setCouponId(couponId);
        String url = "http://api.example/game/coupon/videoTodayCoupon";
        Log.d("CGC", "requestVideoCoupon: " + url);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, videoCouponBean, url, true, true, callback);
    }

    /**
     * Falls back to LetoCGC's last matched game id, like the matching requestMatchmake overload.
     */
    public static void requestTodayCoupon(final Context context, YikeHttpCallback callback) {
        requestTodayCoupon(context, LetoCGC.getLastMatchedGameId(), callback);
    }

    /**
     * A GameRequestBean with no extra fields, sent as a GET once login data is present.
     */
    public static void getChallengeAwardList(final Context context, YikeHttpCallback callback) {
        GameRequestBean gameRequestBean = new GameRequestBean(context);
        String url = "http://api.example/game/coupon/getChallengeAwardList";
        Log.d("CGC", "getChallengeAwardList: " + url);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, gameRequestBean, url, false, false, callback);
    }

    /**
     * Score reports carry a request id and an auth digest derived from it, and are sent as an
     * unencoded JSON POST.
     */
    public static void reportScore(final Context context, YikeScoreReport score, String md5Code, YikeHttpCallback callback) {
        ScoreReportBean scoreActionReportBean = new ScoreReportBean(context);
        // The request id is "mgc", then the last matched game id, then the current time in
        // milliseconds. For example, game "123" at millisecond 42 gives "mgc12342".
        String reqId = String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis());
        scoreActionReportBean.setRequestId(reqId);
        // auth is the MD5 of the request id joined with md5Code, upper-cased. The server can check
        // it only if it shares md5Code and receives the same request id.
        String auth = MD5.md5(reqId + md5Code).toUpperCase();
        scoreActionReportBean.setAuth(auth);
        scoreActionReportBean.setActions(score);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, scoreActionReportBean, "http://api.example/game/task/reportScore", true, false, callback);
    }

    /**
     * Task list fetch: a GET with only the common and login fields.
     */
    public static void requestTasks(Context context, YikeHttpCallback callback) {
        GameRequestBean gameRequestBean = new GameRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, gameRequestBean, "http://api.example/game/task/getGamePageTaskList", false, false, callback);
    }

    /**
     * Claiming a task award sends the task code in an encoded POST.
     */
    public static void getTaskAward(Context context, String taskCode, YikeHttpCallback callback) {
        TaskAwardBean taskAwardBean = new TaskAwardBean(context);
        taskAwardBean.setTaskCode(taskCode);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, taskAwardBean, "http://api.example/game/task/receiveTaskAwardForSdk", true, true, callback);
    }

    /**
     * Adjusts coin one by a signed amount. The sign selects the operation type and the absolute
     * value is sent, using the same request-id and auth scheme as reportScore.
     */
    public static void updateCoinOneCP(Context context, int changeValue, String md5Code, YikeHttpCallback callback) {
        CoinOneUpdateBean coinOneUpdateBean = new CoinOneUpdateBean(context);
        // Only a strictly positive change gives opType 1; zero and negatives give 0. For example,
        // -30 becomes opType 0 with amount 30, and 0 becomes opType 0 with amount 0.
        coinOneUpdateBean.setOpType(changeValue > 0 ? 1 : 0);
        String reqId = String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis());
        coinOneUpdateBean.setRequestId(reqId);
        String auth = MD5.md5(reqId + md5Code).toUpperCase();
        coinOneUpdateBean.setAuth(auth);
        coinOneUpdateBean.setGameCoinOne(Math.abs(changeValue));

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, coinOneUpdateBean, "http://api.example/game/gameCoinOne/updateGameCoinOneForGameCP", true, true, callback);
    }

    /**
     * Unlike updateCoinOneCP, the operation type is fixed and does not depend on the sign of
     * changeValue; only the magnitude is sent.
     */
    public static void updateCoinOneSdk(Context context, int changeValue, String md5Code, YikeHttpCallback callback) {
        CoinOneUpdateBean coinOneUpdateBean = new CoinOneUpdateBean(context);
        // opType is always 5 here, so -30 and 30 produce identical requests.
        coinOneUpdateBean.setOpType(5);
        String reqId = String.format("mgc%s%d", LetoCGC.getLastMatchedGameId(), System.currentTimeMillis());
        coinOneUpdateBean.setRequestId(reqId);
        String auth = MD5.md5(reqId + md5Code).toUpperCase();
        coinOneUpdateBean.setAuth(auth);
        coinOneUpdateBean.setGameCoinOne(Math.abs(changeValue));

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, coinOneUpdateBean, "http://api.example/game/gameCoinOne/updateGameCoinOneByGeneralForSdk", true, true, callback);
    }

    /**
     * Coin one history: a GET of a FlowRecordBean once login data is present.
     */
    public static void getCoinOneRecord(Context context, YikeHttpCallback callback) {
        FlowRecordBean flowRecordBean = new FlowRecordBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, flowRecordBean, "http://api.example/game/gameCoinOne/getGameCoinOneFlowRecordForSdk", false, false, callback);
    }

    /**
     * Identical to getCoinOneRecord apart from the endpoint, which is the coin two flow record.
     */
    public static void getCoinTwoRecord(Context context, YikeHttpCallback callback) {
        FlowRecordBean flowRecordBean = new FlowRecordBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, flowRecordBean, "http://api.example/game/gameCoinTwo/getGameCoinTwoFlowRecordForSdk", false, false, callback);
    }

    /**
     * Sends an EraseRankBean as an encoded POST to the coin one update endpoint.
     */
    public static void eraseRank(Context context, YikeHttpCallback callback) {
        EraseRankBean eraseRankBean = new EraseRankBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, eraseRankBean, "http://api.example/game/gameCoinOne/updateGameCoinOneForSdk", true, true, callback);
    }

    /**
     * Builds the encoded body itself and posts directly, so it never passes through delayOrNow.
     * Its guid and token are only what the CoinTwoExchangeBean constructor set.
     */
    public static void subCoinTwo(Context context, int changeValue, YikeHttpCallback callback) {
        CoinTwoExchangeBean coinTwoExchangeBean = new CoinTwoExchangeBean(context);
        // changeValue is stored as given, with no sign handling or Math.abs as in the coin one
        // updates.
        coinTwoExchangeBean.setGameCoinTwo(changeValue);
        String commonParamsJsonStr = new Gson().toJson(coinTwoExchangeBean);

        // Uses BlackParamsCodec.encodeDirect rather than the encode call used by doRequest; the
        // envelope keys around it are the same.
        String jsonStr = BlackParamsCodec.encodeDirect(commonParamsJsonStr);

        // The envelope is created before the puts, so jsonObject is non-null when serialized below
        // even if a put throws.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("blackParams", jsonStr);
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
        }

        HttpParams httpParams = new HttpParams();
        httpParams.setContentType("application/json");
        httpParams.putJsonParams(jsonObject.toString());

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));

        // These builder settings mirror the POST branch of doRequest, so this request is sent like
        // an encrypted doRequest call.
        new RxVolley.Builder()
                .url("http://api.example/game/gameCoinTwo/exchangeForSdk")
                .params(httpParams)
                .contentType(1)
                .httpMethod(1)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    /**
     * Same direct encodeDirect POST pattern as subCoinTwo, carrying the recharge type and type id
     * without the login check.
     */
    public static void recharge(Context context, String type, int typeId, YikeHttpCallback callback) {
        RechargeBean rechargeBean = new RechargeBean(context);
        rechargeBean.setTypeId(typeId);
        rechargeBean.setType(type);
        String commonParamsJsonStr = new Gson().toJson(rechargeBean);

        String jsonStr = BlackParamsCodec.encodeDirect(commonParamsJsonStr);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("blackParams", jsonStr);
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
        }

        HttpParams httpParams = new HttpParams();
        httpParams.setContentType("application/json");
        httpParams.putJsonParams(jsonObject.toString());

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));

        new RxVolley.Builder()
                .url("http://api.example/game/recharge/rechargeForSdk")
                .params(httpParams)
                .contentType(1)
                .httpMethod(1)
                .callback(callback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }

    /**
     * Coin-funded recharge goes through delayOrNow as an encoded POST, unlike recharge, so missing
     * login data is fetched first.
     */
    public static void rechargeByCoin(Context context, String type, int typeId, YikeHttpCallback callback) {
        RechargeBean rechargeBean = new RechargeBean(context);
        // The guid is set from LetoCGC up front; the token still comes only from delayOrNow's
        // refresh or its deferred user-info path.
        rechargeBean.setGuid(LetoCGC.getCGCGuid());
        rechargeBean.setTypeId(typeId);
        rechargeBean.setType(type);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, rechargeBean, "http://api.example/game/recharge/rechargeForGame", true, true, callback);
    }

    /**
     * Recharge options are fetched as a GET; this and getRechargeListByCoin differ only in the
     * endpoint.
     */
    public static void getRechargeList(Context context, YikeHttpCallback callback) {
        GameRequestBean rechargeListBean = new GameRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, rechargeListBean, "http://api.example/game/recharge/rechargeListForSdk", false, false, callback);
    }

    /**
     * Same request as getRechargeList but sent to the H5 recharge list endpoint.
     */
    public static void getRechargeListByCoin(Context context, YikeHttpCallback callback) {
        GameRequestBean rechargeListBean = new GameRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, rechargeListBean, "http://api.example/game/recharge/rechargeListForH5", false, false, callback);
    }

    /**
     * The check-in award claim carries no extra fields and is sent as an encoded POST.
     */
    public static void requestSignInAward(Context context, YikeHttpCallback callback) {
        GameRequestBean gameRequestBean = new GameRequestBean(context);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, gameRequestBean, "http://api.example/game/task/receiveGameCheckInAwardForSdk", true, true, callback);
    }

    /**
     * Reports that a challenge award for the game was claimed. It is a POST without the
     * "blackParams" envelope, like reportScore.
     */
    public static void notifyChallengeAwardClaimed(Context context, String gameId, YikeHttpCallback callback) {
        ChallengeAwardBean challengeAwardBean = new ChallengeAwardBean(context);
        challengeAwardBean.setGameId(gameId);

        callback.setShowTs(false);
        callback.setLoadingCancel(false);
        callback.setShowLoading(false);
        callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        delayOrNow(context, challengeAwardBean, "http://api.example/game/coupon/updateState", true, false, callback);
    }
}
