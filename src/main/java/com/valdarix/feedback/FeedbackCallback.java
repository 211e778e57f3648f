package com.valdarix.feedback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Events from FeedbackWebView's own clients, each delivered after the web view's default handling.
 */
public interface FeedbackCallback
{
	void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap);

	void onPageFinished(WebView paramWebView, String paramString);

	/**
	 * Called once, on the first pre-draw; the return value is ignored.
	 */
	boolean onLayoutReady();

	boolean shouldOverrideUrl(WebView paramWebView, String paramString);

	void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2);

	void onReceivedSslError(WebView paramWebView,
			SslErrorHandler paramSslErrorHandler, SslError paramSslError);
	
	void onProgressChanged(WebView paramWebView, int paramInt);
}
