/*
 * Sends payment requests through the app's shared Volley queue and turns encrypted replies into
 * result beans. post builds a ParamsRequest: the bean is serialized to JSON and flattened to a
 * key=value&... string. That string is encrypted into a two-entry form body and posted once with a
 * 10 s timeout. The reply is decrypted, parsed into the caller's type and passed to onSuccess only
 * when its code is "0". Other codes, empty replies and network errors go to onFailed.
 */
package com.valdarix.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.UserAppEnv;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PayNetClient {

    public static <T extends DBTNetResultBean> void post(Object params, String webHost, String action, final Type dataResultType, final DBTNetCallback<T> netCallback) {
        enqueue(buildRequest(params, webHost, action, Request.Method.POST, dataResultType, netCallback));
    }

    private static <T extends DBTNetResultBean> ParamsRequest buildRequest(Object params, String webHost, String action, int method, final Type dataResultType, final DBTNetCallback<T> netCallback) {
        String url = concat(webHost, action);
        return new ParamsRequest(method, url, encodeParams(params), responseListener(dataResultType, netCallback),errorListener(netCallback));
    }

    private static String concat(String webHost, String action) {
        return webHost + action;
    }

    private static HashMap<String, String> encodeParams(Object params) {
        return buildQueryParams(true, params);
    }

    /**
     * For example, a bean with prodId "p1" and amount 100 becomes {"prodId":"p1","amount":100} and
     * then "prodId=p1&amount=100.0", because Gson reads numbers into an untyped map as doubles.
     * Gson leaves out null fields, pairs keep the JSON field order, and nested objects are written
     * in map toString form. An '&' anywhere in the JSON is rejected because it would split a value
     * in the flattened string.
     */
    private static HashMap<String, String> buildQueryParams(boolean isEncoded, Object bean) {
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(bean);
        if (isEncoded) {
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            Map<String, String> map = new Gson().fromJson(json, Map.class);
            for (Object key : map.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(map.get(key));
                sb.append("&");
            }
            String result = sb.toString();
            // Drops the last separator; a bean with no non-null fields yields an empty string.
            if (!result.isEmpty() && result.endsWith("&")) {
                result = result.substring(0, result.length() - 1);
            }
            json = result;
        }
        logNet("入参json：" + json);
        return encryptParams(json,"1.0","pver");
    }


    /**
     * Any Volley failure, including the timeout set by ParamsRequest's policy, is reported as
     * NET_ERR; the error's message is only logged.
     */
    private static <T extends DBTNetResultBean> Response.ErrorListener errorListener(final DBTNetCallback<T> netCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (netCallback != null) {
                    netCallback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    logNet("请求错误：" + error.getMessage());
                }
            }
        };
    }

    /**
     * Does nothing, not even decrypting, when netCallback is null. Success needs both a non-empty
     * decrypted reply and code "0"; otherwise the server's code and message are forwarded, or
     * SERVER_ERR when there is nothing to parse.
     */
    private static <T extends DBTNetResultBean> Response.Listener<String> responseListener(final Type dataResultType, final DBTNetCallback<T> netCallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (netCallback != null) {
                    String json = AESCrypt.decrypt(response, "YOUR_PAY_AES_KEY", "0000000000000000");
                    logNet("出参json：" + json);
                    DBTNetResultBean result;
                    if (!TextUtils.isEmpty(json)) {
                        result = new Gson().fromJson(json, dataResultType);
                        if (result != null && "0".equals(result.getCode())) {
                            // The cast is unchecked, so dataResultType must match T for the
                            // callback to receive the right class.
                            netCallback.onSuccess((T) result);
                        } else {
                            if (result != null) {
                                netCallback.onFailed(result.getCode(), result.getMsg());
                            } else {
                                netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        netCallback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }


    private static void enqueue(ParamsRequest request) {
        requestQueue().add(request);
    }

    private static RequestQueue requestQueue() {
        // Looked up on each call from the current app, so no queue is held here.
        return VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue();
    }

    private static void logNet(String msg) {
        UserApp.LogD("DBT-Net", msg);
    }

    /**
     * The result always has two entries: keyTag mapped to version, and ENCODE_DATA holding the
     * output of the app environment's jniCall with "3" and the string built above.
     */
    private static HashMap<String, String> encryptParams(String json, String version, String keyTag) {
        HashMap<String, String> encryInfo = new HashMap<>();
        encryInfo.put(keyTag, version);
        encryInfo.put("ENCODE_DATA", TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json)));
        logNet("加密后：" + encryInfo.toString());
        return encryInfo;
    }


    /**
     * 支持Post参数的StringRequest
     * com.android.volley.toolbox.StringRequest本身不支持Params
     */
    public static class ParamsRequest extends StringRequest {
        /**
         * 参数
         */
        private HashMap<String, String> params;

        /**
         * @param method        请求类型
         * @param url           请求地址
         * @param params        入参
         * @param listener      请求成功监听
         * @param errorListener 请求失败监听
         */
        public ParamsRequest(int method, String url, HashMap<String, String> params,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
            // A timeout of 10000 ms with 0 retries means each request is tried once, so a slow
            // server ends in the error listener after about 10 s.
            super(method, url, listener, errorListener);
            this.params = params;
            setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
        }


        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley sends these as the form-encoded body of the POST; when null, the request
            // falls back to the default.
            if (params != null) {
                return params;
            } else {
                return super.getParams();
            }
        }
    }

}
