/*
 * Builds request beans for three calls to the payment service and hands each to PayNetClient.post,
 * which encrypts it, sends it and reports back through the given callback. A new order copies the
 * product data, the payment app id and the optional extension fields, then gets device and app
 * details from fillCommonParams. Status queries and result reports carry only the app key and
 * order number plus their own fields. Each TypeToken keeps the full response type for Gson, so the
 * callback receives the matching output bean.
 */
package com.valdarix.common.pay;

import android.os.Build;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.google.gson.reflect.TypeToken;

public class PayApi {

    public static void createPayOrder(DBTPayData payData, String payMid, PayExtendInfo extendInfo, DBTNetCallback<DBTPayNewOrderOut> payNetCallback) {
        DBTPayNewOrderIn payInParam = new DBTPayNewOrderIn();
        payInParam.setProdId(payData.prodId);
        payInParam.setProdName(payData.prodName);
        payInParam.setBody(payData.body);
        payInParam.setCpOrderNo(payData.cpOrderNo);
        payInParam.setPayChnl(payData.payChnl);
        payInParam.setPayChnl2(payData.payChnl2);
        payInParam.setCurrency(payData.currency);
        payInParam.setAmount(payData.amount);
        payInParam.setPayAppId(payMid);


        // The extension fields stay unset when extendInfo is null.
        if (extendInfo != null) {
            payInParam.setExt1(extendInfo.getExt1());
            payInParam.setExt2(extendInfo.getExt2());
            payInParam.setExt3(extendInfo.getExt3());
        }

        payInParam = fillCommonParams(payInParam);

        PayNetClient.post(payInParam, "http://pay.service.example", "/pay/newOrder.do",new TypeToken<DBTPayNewOrderOut>(){}.getType(), payNetCallback);
    }

    public static void queryPayStatus(String txnNo, DBTNetCallback<DBTPayQryStatusOut> netCallback) {
        DBTPayQryStatusIn payInParam = new DBTPayQryStatusIn();
        payInParam.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        payInParam.setOrderNos(txnNo);
        PayNetClient.post(payInParam, "http://pay.service.example", "/pay/qryOrderStatus.do",new TypeToken<DBTPayQryStatusOut>(){}.getType(), netCallback);
    }

    public static void sendPayResult(String txnNo,String status,String statusMsg,DBTNetCallback< DBTNetResultBean> netCallback){
        DBTPaySendResultIn payInParam = new DBTPaySendResultIn();
        payInParam.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        payInParam.setOrderNo(txnNo);
        payInParam.setStatus(status);
        payInParam.setResMsg(statusMsg);
        PayNetClient.post(payInParam, "http://pay.service.example", "/pay/upSendResultClient.do",new TypeToken<DBTNetResultBean>(){}.getType(), netCallback);
    }

    /**
     * Fills the fields every request bean shares from the current app and device, and returns the
     * same object so the caller can reassign it.
     */
    private static <T extends DBTPayInBase> T fillCommonParams(T payInParam) {
        payInParam.setAppVer(UserApp.getVersionName(UserApp.curApp()));
        payInParam.setChnl(UserApp.getAppChannel());
        payInParam.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        payInParam.setDeviceId(UserApp.getDeviceId(false));
        payInParam.setLang(UserApp.getOsLanguage(UserApp.curApp()));
        payInParam.setModel(UserApp.getMode());
        payInParam.setOs("1"); // 1安卓
        payInParam.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
        payInParam.setPkg(UserApp.curApp().getPackageName());
        payInParam.setAndroidId(UserApp.getAndroidId());
        payInParam.setInstVer(BaseActivityHelper.getInstallVersion(UserApp.curApp()));
        payInParam.setImei(UserApp.getIMEI());
        payInParam.setMchId(UserApp.getLocalMacAddress(UserApp.curApp()));
        return payInParam;
    }
}
