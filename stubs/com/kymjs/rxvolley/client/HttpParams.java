/*
 * Stand-in for RxVolley's HttpParams (RxVolley is not served): the body and content type of a
 * request.
 */
package com.kymjs.rxvolley.client;

public class HttpParams {
    private String contentType;
    private String jsonParams;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void putJsonParams(String json) {
        this.jsonParams = json;
    }

    public String getJsonParams() {
        return jsonParams;
    }
}
