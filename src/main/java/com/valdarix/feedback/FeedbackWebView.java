/*
 * A WebView subclass that applies fixed settings, hides its scroll bars and installs its own
 * clients, which forward page, error and progress events to a FeedbackCallback. When no callback
 * is given, an empty one is used so that every forward is a harmless call. A one-shot pre-draw
 * listener reports the first layout, and downloads are handed to another app. A caller that sets
 * its own WebViewClient or WebChromeClient replaces these clients, and the callback then stops
 * receiving events.
 */
package com.valdarix.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FeedbackWebView extends WebView
{
	private Context context;
	private FeedbackCallback callback;

	/**
	 * Uses the empty callback; constructing a WebView can throw AndroidRuntimeException, which
	 * callers are expected to catch.
	 */
	public FeedbackWebView(Context context) throws AndroidRuntimeException
	{
        this(context, null);
    }
	
	public FeedbackWebView(Context context, FeedbackCallback callback) throws AndroidRuntimeException
    {
        super(context);
        this.context = context;
        
        if (callback == null)
        {
            this.callback = createEmptyCallback();
        }
        else
        {
            this.callback = callback;
        }
        initWebView();
    }

	public void initWebView()
	{
        setWebViewSetting(this);
        setHorizontalScrollBarEnabled(false);  
        setVerticalScrollBarEnabled(false);  
        this.setWebViewClient(new FeedbackViewClient());
        this.setWebChromeClient(new ProgressChromeClient());
        this.setDownloadListener(new DownloadHandler());
        
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
			@Override
			public boolean onPreDraw()
			{
				FeedbackWebView.this.getViewTreeObserver().removeOnPreDrawListener(this);
				// The listener removes itself first, so onLayoutReady runs only once; returning
				// true lets that first draw go ahead.
				callback.onLayoutReady();
				return true;
			}
		});
	}
	
	@Override
	public void loadUrl(String url) 
	{
		try
		{
			// A NullPointerException from the framework load is printed and swallowed, and nothing
			// is loaded.
			super.loadUrl(url);
		} 
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
    private void setWebViewSetting(WebView webView)
    {
        WebSettings settings = webView.getSettings();
        // JavaScript has to be on for page scripts to run at all, including the alerts the chrome
        // client handles.
        settings.setJavaScriptEnabled(true);
        try
        {
			// Any exception from the plugin setting is ignored so that the remaining settings
			// still apply.
			settings.setPluginState(WebSettings.PluginState.ON);
		} 
        catch (Exception e)
        {
		}
        // With the wide viewport and overview mode off and zoom disabled, pages are laid out at
        // the view's own width and cannot be zoomed.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        // Scripts may open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);   
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage, the web database and the app cache let pages keep data between loads.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
    }

	/**
	 * Every void method does nothing and every boolean method returns false.
	 */
	private FeedbackCallback createEmptyCallback()
    {
        return new FeedbackCallback()
        {
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error)
				{
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl)
				{
				}
				
				@Override
				public void onProgressChanged(WebView view, int progress)
				{
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
				}
				
				@Override
				public void onPageFinished(WebView view, String url)
				{
				}
				
				@Override
				public boolean onLayoutReady()
				{
					return false;
				}
				
				@Override
				public boolean shouldOverrideUrl(WebView view, String url)
				{
					return false;
				}
        };
    }

    private class FeedbackViewClient extends WebViewClient
    {
    	@Override
        public void onPageStarted(WebView webView, String url, Bitmap icon)
    	{
    		super.onPageStarted(webView, url, icon);
    		callback.onPageStarted(webView, url, icon);
    	}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
			// The callback's return value is ignored. Returning true keeps the web view from
			// loading the URL itself, so a link opens only if the callback loads it.
			callback.shouldOverrideUrl(view, url);
            return true;
        }

    	@Override
        public void onReceivedError(WebView webView, int errorCode,
                String description, String failingUrl)
        {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            
            callback.onReceivedError(webView, errorCode, description, failingUrl);
        }
        
        @Override
        public void onReceivedSslError(WebView webView,
                SslErrorHandler handler, SslError error)
        {
            // Cancelling the handler refuses the page with the certificate error before the
            // callback is told about it.
            handler.cancel();
            callback.onReceivedSslError(webView, handler, error);
        }
        
        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
            callback.onPageFinished(webView, url);
        }
        
        @Override
        public void onLoadResource(WebView webView, String url)
        {
            super.onLoadResource(webView, url);
        }
        
        @Override
        public boolean shouldOverrideKeyEvent(WebView webView,
                KeyEvent keyEvent)
        {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }
    }
    
    private class ProgressChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message,
				JsResult result)
		{
        	// Confirming at once closes the alert without showing a dialog.
        	result.confirm();
			return true;
		}
        
        public void onProgressChanged(WebView webView, int progress)
        {
            super.onProgressChanged(webView, progress);
            callback.onProgressChanged(webView, progress);
        }
        
    }

    private class DownloadHandler implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimetype, long contentLength)
        {
            // Downloads go to whichever app views the URL. NEW_TASK is required because context
            // need not be an Activity. When no app views it, the download is dropped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                // This uses the context given at construction.
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

}
