package com.pelnefen.game.cgc.util;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.CommonParamsBean;
import com.pelnefen.game.cgc.bean.UserInfoBean;

public class ApiUtil {
    static final String URL_USER_INFO = "http://api.example/game/user/createOrGetUserInfo";

    /**
     * Fetches the user info of this device (the server creates the user on its first call), keeps
     * its guid and token in LetoCGC and hands it to the callback's onDataSuccess; a failure goes to
     * the callback's onFailure.
     */
    @SuppressWarnings("unchecked")
    public static void createOrGetUserInfo(Context context, final HttpCallbackDecode callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.putJsonParams(new Gson().toJson(new CommonParamsBean(context)));
        HttpCallbackDecode<UserInfoBean> userInfoCallback = new HttpCallbackDecode<UserInfoBean>(context, UserInfoBean.class) {
            @Override
            public void onDataSuccess(UserInfoBean userInfo) {
                if (userInfo != null) {
                    LetoCGC.setLoginInfo(userInfo.getGuid(), userInfo.getToken(), userInfo.getTokenExpireTime());
                }
                callback.onDataSuccess(userInfo);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onFailure(code, message);
            }
        };
        userInfoCallback.setShowTs(false);
        userInfoCallback.setShowLoading(false);
        new RxVolley.Builder()
                .url(URL_USER_INFO)
                .params(httpParams)
                .contentType(1)
                .httpMethod(1)
                .callback(userInfoCallback)
                .setTag(context)
                .shouldCache(false)
                .doTask();
    }
}
