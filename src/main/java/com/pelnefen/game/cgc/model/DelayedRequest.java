package com.pelnefen.game.cgc.model;

import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.cgc.bean.GameRequestBean;

/**
 * A request held back until the user info (guid and token) is loaded.
 */
public class DelayedRequest {
    public GameRequestBean bean;
    public String url;
    public YikeHttpCallback callback;
    public boolean post;
    public boolean encrypt;
}
