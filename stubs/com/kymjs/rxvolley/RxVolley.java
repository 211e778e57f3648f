/*
 * Stand-in for RxVolley (com.kymjs.rxvolley, not served): its Builder hands each request on to
 * Volley and calls the HttpCallback back on the main thread with the answer's text or the failure.
 */
package com.kymjs.rxvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.nio.charset.StandardCharsets;

public class RxVolley {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int CONTENT_TYPE_FORM = 0;
    public static final int CONTENT_TYPE_JSON = 1;

    private static RequestQueue queue;

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            // The queue is built with NoCache, so every request goes to the network and
            // shouldCache only sets a flag on the Volley request; RxVolley itself keeps answers in
            // a disk cache under its cache folder and can answer from it.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static class Builder {
        private String url;
        private HttpParams params;
        private int contentType = CONTENT_TYPE_FORM;
        private int httpMethod = METHOD_GET;
        private HttpCallback callback;
        private Object tag;
        private boolean shouldCache = true;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder contentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder httpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public void doTask() {
            final HttpCallback cb = callback != null ? callback : new HttpCallback() {
            };
            final String body = params == null ? null : params.getJsonParams();
            final String type = params != null && params.getContentType() != null ? params.getContentType()
                    : contentType == CONTENT_TYPE_JSON ? "application/json; charset=utf-8"
                    : "application/x-www-form-urlencoded; charset=utf-8";
            int method = httpMethod == METHOD_POST ? Request.Method.POST : Request.Method.GET;
            Request<String> request = new Request<String>(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                    cb.onFailure(status, error.getMessage());
                    cb.onFinish();
                }
            }) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String text = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                protected void deliverResponse(String response) {
                    cb.onSuccess(response);
                    cb.onFinish();
                }

                @Override
                public String getBodyContentType() {
                    return type;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
                }
            };
            request.setTag(tag);
            request.setShouldCache(shouldCache);
            cb.onPreStart();
            queue().add(request);
        }
    }
}
