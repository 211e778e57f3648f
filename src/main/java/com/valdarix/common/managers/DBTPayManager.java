/*
 * Contract of a channel's pay and login. The channel is set up with initInApplication and with
 * init per Activity, which may also ask for login. A purchase goes through buyProduct, whose
 * outcome comes back on a PayDelegate, and the game's delivery result for an order goes back with
 * notifyProductResult. The Activity's lifecycle calls and results are passed on to the channel.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valdarix.common.pay.DBTPayInfo;

/**
 * A channel's pay and login, registered with DBTClient; DBTPayManagerTest when none is.
 */
public interface DBTPayManager {
    void init(Activity activity);

    void init(Activity activity, boolean requestLogin);

    void thirdUserLogin(Activity activity, LoginDelegate delegate);

    void initInApplication(Application app);

    void exit(Activity activity, ExitDelegate delegate);

    void buyProduct(Activity activity, DBTPayInfo data, PayDelegate delegate);

    void notifyProductResult(Activity activity, String orderNo, String cpResult, String cpResultMessage, NotifyDelegate delegate);

    void resume(Activity activity);

    void pause(Activity activity);

    void stop(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Login failures carry an int code, while pay and notify failures below carry String codes.
     */
    interface LoginDelegate {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(int code, String msg);
    }

    interface ExitDelegate {
        void showExit();
    }

    interface PayDelegate {
        void onPayComplete(String orderNo, String status);

        void onPayFailed(String code, String msg);
    }

    interface NotifyDelegate {
        void onNotifySuccess();

        void onNotifyFailed(String code, String msg);
    }

    /**
     * The user a channel's login reports.
     */
    class UserInfo {
    }
}
