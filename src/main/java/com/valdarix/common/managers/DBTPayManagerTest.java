package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTPayInfo;

@Keep
public class DBTPayManagerTest implements DBTPayManager {
    @Override
    public void init(Activity activity) {
        UserApp.LogD("DBTPayManagerTest init ");
    }

    @Override
    public void init(Activity activity, boolean requestLogin) {
        UserApp.LogD("DBTPayManagerTest init isLogin:" + requestLogin);
    }

    @Override
    public void thirdUserLogin(Activity activity, LoginDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest thirdUserLogin ");
        if (delegate!=null){
            // Reports that no payment platform login is integrated, so callers take their failure
            // path.
            delegate.onLoginFailed(-999, "没有集成支付平台登录");
        }
    }

    @Override
    public void initInApplication(Application app) {
        UserApp.LogD("DBTPayManagerTest initInApplication ");
    }

    @Override
    public void exit(Activity activity, ExitDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest exit ");
        if (delegate != null) {
            delegate.showExit();
        }
    }

    @Override
    public void buyProduct(Activity activity, DBTPayInfo data, PayDelegate delegate) {
        // A null data fails at toString, before the delegate is called.
        UserApp.LogD("DBTPayManagerTest buyProduct data:" + data.toString());
        if (delegate != null) {
            // The empty order number is accepted by notifyProductResult here, since this class
            // checks nothing.
            delegate.onPayComplete("", "1");
        }
    }

    @Override
    public void notifyProductResult(Activity activity, String orderNo, String cpResult, String cpResultMessage, NotifyDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest notifyProductResult ");
        if (delegate != null) {
            delegate.onNotifySuccess();
        }
    }

    @Override
    public void resume(Activity activity) {
        UserApp.LogD("DBTPayManagerTest resume ");
    }

    @Override
    public void pause(Activity activity) {
        UserApp.LogD("DBTPayManagerTest pause ");
    }

    @Override
    public void stop(Activity activity) {
        UserApp.LogD("DBTPayManagerTest stop ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("DBTPayManagerTest onActivityResult ");
    }
}
