/*
 * Events that FeedbackWebView forwards from its own clients: page start and finish, errors,
 * progress, URL loads and first draw.
 */
package com.valdarix.feedback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public interface FeedbackCallback
{
	void onPageStarted(WebView view, String url,
			Bitmap favicon);

	void onPageFinished(WebView view, String url);

	/**
	 * Called once, just before the view's first draw.
	 */
	boolean onLayoutReady();

	boolean shouldOverrideUrl(WebView view, String url);

	void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl);

	void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error);
	
	void onProgressChanged(WebView view, int progress);
}
