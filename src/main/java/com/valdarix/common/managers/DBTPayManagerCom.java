/*
 * Base payment manager. Subclasses supply SDK init, login, purchase and exit, while this class
 * keeps login state, retries login and runs the server calls through PayApi. initInApplication
 * resets the flags and calls initPaySDK. init and thirdUserLogin go through initLogin, which calls
 * loginPaySDK only once isInitSuccess is true. buyProduct checks the CP data and, on the main
 * thread, creates a server order, then hands the order number and pingpp result to buyPaySDK.
 * notifyProductResult checks its input and posts the CP delivery result to the server.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTNetCallback;
import com.valdarix.common.pay.DBTNetResultBean;
import com.valdarix.common.pay.DBTPayData;
import com.valdarix.common.pay.DBTPayInfo;
import com.valdarix.common.pay.DBTPayNewOrderOut;
import com.valdarix.common.pay.DBTPayQryStatus;
import com.valdarix.common.pay.DBTPayQryStatusOut;
import com.valdarix.common.pay.ErrorCode;
import com.valdarix.common.pay.PayApi;
import com.valdarix.common.pay.PayConfig;

/**
 * Description:PayManager通用实现类
 */
@Keep
public abstract class DBTPayManagerCom implements DBTPayManager {
    /**
     * Counts the delayed login retries. It is reset only by initInApplication, so once it reaches
     * 3 every later login attempt gives up at once.
     */
    protected int retryLoginCount = 0;
    //初始化是否成功，成功才能登录
    protected boolean isInitSuccess = false;
    //是否登陆成功
    protected boolean isLoginSuccess = false;

    //是否正在重新登录
    protected boolean isRetryLogin = false;

    @Override
    public void init(Activity activity) {
        init(activity, true);
    }

    @Override
    public void init(Activity activity, boolean requestLogin) {
        initLogin(activity, requestLogin, null);
    }

    @Override
    public void thirdUserLogin(Activity activity, LoginDelegate delegate) {
        initLogin(activity, true, delegate);
    }

    /**
     * Clears all state before the SDK starts, so an earlier session's login or retry count does
     * not carry over.
     */
    @Override
    public void initInApplication(Application app) {
        log("initInApplication");
        isInitSuccess = false;
        isLoginSuccess = false;
        isRetryLogin = false;
        //初始化重试次数
        retryLoginCount = 0;
        initPaySDK(app);
    }

    @Override
    public void exit(Activity activity, final ExitDelegate delegate) {
        log("退出游戏");
        exitPaySDK(activity, delegate);
    }

    /**
     * Trace when init never succeeds: count 0 schedules a retry 3 s later, which runs with count
     * 1; the same happens at 1 and at 2; at 3 it stops. That is three retries over about 9 s. new
     * Handler() binds to the calling thread's Looper, so this must run on a looper thread.
     * Overlapping calls each start their own chain on the shared counter.
     */
    protected void initLogin(final Activity activity, final boolean requestLogin, final LoginDelegate loginDelegate) {
        if (!requestLogin) {
            return;
        }
        log("开始登录");
        if (!isInitSuccess) {
            //没初始化成功
            if (retryLoginCount >= 3) {
                //重试三次放弃重试
                log("重试了3次放弃重试");
                isRetryLogin = false;
                return;
            }
            isRetryLogin = true;
            log("初始化没有成功,延迟3秒再登录");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //初始化重试次数+1
                    retryLoginCount++;
                    initLogin(activity, true, loginDelegate);
                }
            }, 3000);
        } else {
            isRetryLogin = false;
            // The subclass is expected to report the outcome through loginSucceed or loginFail,
            // which set isLoginSuccess and notify the delegate.
            loginPaySDK(activity, loginDelegate);
        }
    }

    protected void log(final String msg) {
        UserApp.LogD("DBT-PayManager", msg);
    }

    /**
     * 登陆成功
     *
     * @param userInfo
     * @param delegate
     */
    protected void loginSucceed(UserInfo userInfo, final LoginDelegate delegate) {
        log("登陆成功");
        isLoginSuccess = true;
        if (delegate != null) {
            delegate.onLoginSuccess(userInfo);
        }
    }

    protected void loginFail(final LoginDelegate loginDelegate) {
        // A generic failure reported as code -1.
        loginFail(-1, "登入失败", loginDelegate);
    }

    protected void loginFail(final int code, final String msg, final LoginDelegate loginDelegate) {
        log("登陆失败错误码：" + code + " 错误Msg:" + msg);
        isLoginSuccess = false;
        if (loginDelegate != null) {
            loginDelegate.onLoginFailed(code, msg);
        }
    }

    @Override
    public void buyProduct(final Activity activity, DBTPayInfo info, final PayDelegate delegate) {
        // A missing or finishing activity returns silently, and the delegate gets no callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (info == null) {
            throw new IllegalArgumentException("支付对象不能为空");
        }

        final DBTPayData data = new DBTPayData();
        data.prodId = info.prodId;
        data.prodName = info.prodName;
        data.body = info.body;
        data.cpOrderNo = info.cpOrderNo;
        data.amount = info.amount;
        // Throws IllegalArgumentException on an empty product id, name, body or CP order number;
        // amount is not checked.
        checkPayDataForPay(data);

        log("CP发起支付参数:" + data.toString());
        //没有指定币种时默认CNY
        if (TextUtils.isEmpty(data.currency)) {
            data.currency = "CNY";
        }

        // Keeps newOrder on the UI thread; calls from other threads are posted there through the
        // activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            newOrder(activity, data, delegate);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newOrder(activity, data, delegate);
                }
            });
        }
    }


    @Override
    public void notifyProductResult(Activity activity, String orderNo, String cpResStatus, String cpResMsg, NotifyDelegate delegate) {
        DBTPayData data = new DBTPayData();
        data.orderNo = orderNo;
        data.cpResStatus = cpResStatus;
        data.cpResMsg = cpResMsg;
        checkPayDataForNotify(data);

        log("CP发起通知商品发货结果参数:" + data.toString());

        notifyPayStatusByServer(data, delegate);
    }

    /**
     * 创建订单
     *
     * @param activity
     * @param data
     * @param delegate
     */
    protected void newOrder(final Activity activity, final DBTPayData data, final PayDelegate delegate) {
        //支付走自己服务器创建订单
        newOrderByServer(activity, data, delegate);
    }

    private void newOrderByServer(final Activity activity, final DBTPayData data,
                                  final PayDelegate delegate) {
        PayApi.createPayOrder(data, getPayAppId(), getPayConfigIn(), new DBTNetCallback<DBTPayNewOrderOut>() {
            @Override
            public void onSuccess(DBTPayNewOrderOut bean) {
                log("创建订单成功");
                // The server order number is stored in data before buyPaySDK, so the SDK step
                // works with the server's order rather than the CP's.
                data.orderNo = bean.getOrderNo();
                buyPaySDK(activity, data, bean.getPingppResult(), delegate);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("创建订单失败：code：" + code + " errorMsg:" + errorMsg);
                if (delegate != null) {
                    delegate.onPayFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 通过服务器查询支付状态
     *
     * @param orderNo
     * @param delegate
     */
    protected void qryPayStatusByServer(final String orderNo, final PayDelegate delegate) {
        PayApi.queryPayStatus(orderNo, new DBTNetCallback<DBTPayQryStatusOut>() {
            @Override
            public void onSuccess(DBTPayQryStatusOut bean) {
                log("支付状态查询成功");
                // Only the first result entry is reported. A null or empty result counts as
                // SERVER_ERR.
                if (bean.getResult() != null && !bean.getResult().isEmpty()) {
                    if (delegate != null) {
                        DBTPayQryStatus qryStatus = bean.getResult().get(0);
                        delegate.onPayComplete(qryStatus.getOrderNo(), qryStatus.getPlatStatus());
                    }
                } else {
                    if (delegate != null) {
                        delegate.onPayFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("支付状态查询失败：code：" + code + " errorMsg:" + errorMsg);
                if (delegate != null) {
                    delegate.onPayFailed(code, errorMsg);
                }
            }
        });
    }

    private void notifyPayStatusByServer(final DBTPayData payData, final NotifyDelegate delegate) {
        PayApi.sendPayResult(payData.orderNo, payData.cpResStatus, payData.cpResMsg, new DBTNetCallback<DBTNetResultBean>() {
            @Override
            public void onSuccess(DBTNetResultBean bean) {
                log("通知发货状态成功");
                if (delegate != null) {
                    delegate.onNotifySuccess();
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("通知发货状态失败：code：" + code + " errorMsg:" + errorMsg);
                if (delegate != null) {
                    delegate.onNotifyFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * Every check throws instead of returning a flag, so an invalid request fails before any
     * server call.
     */
    protected void checkPayDataForPay(DBTPayData data) {
        if (TextUtils.isEmpty(data.prodId)) {
            throw new IllegalArgumentException("支付项ID不能为空");
        }

        if (TextUtils.isEmpty(data.prodName)) {
            throw new IllegalArgumentException("商品名称不能为空");
        }

        if (TextUtils.isEmpty(data.body)) {
            throw new IllegalArgumentException("商品描述信息不能为空");
        }

        if (TextUtils.isEmpty(data.cpOrderNo)) {
            throw new IllegalArgumentException("CP端订单号不能为空");
        }
    }

    protected void checkPayDataForNotify(DBTPayData data) {
        if (TextUtils.isEmpty(data.orderNo)) {
            throw new IllegalArgumentException("DBT订单号不能为空");
        }

        if (TextUtils.isEmpty(data.cpResStatus)) {
            throw new IllegalArgumentException("支付道具通知状态不能为空");
        }
    }

    /**
     * Returns null by default; subclasses override this and getPayAppId to feed createPayOrder.
     */
    protected PayConfig getPayConfigIn() {
        return null;
    }

    protected String getPayAppId() {
        return null;
    }

    @Override
    public void resume(Activity activity) {
    }

    @Override
    public void pause(Activity activity) {

    }

    @Override
    public void stop(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Implementations must set isInitSuccess to true when the SDK is ready; otherwise initLogin
     * only retries and then gives up.
     */
    protected abstract void initPaySDK(Application application);

    protected abstract void loginPaySDK(Activity activity, LoginDelegate delegate);

    /**
     * Does nothing by default, so without an override a created order never reaches a payment SDK
     * and the delegate gets no callback.
     */
    protected void buyPaySDK(Activity activity, DBTPayData data, String pingppResult, PayDelegate delegate) {
    }

    protected abstract void exitPaySDK(Activity activity, final ExitDelegate delegate);
}
