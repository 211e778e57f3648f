/*
 * Shows a full-screen feedback page: a white title bar with a back icon and a centred title, and
 * below it a web view that loads the URL from the intent extra "url". The activity sets its own
 * WebViewClient and WebChromeClient on FeedbackWebView, and their callbacks share the flags
 * loadFailed and reloadPending. An SSL or load error hides the web view and adds a tappable error
 * panel. Tapping the panel, or any resume, reloads the page, and the next page that finishes
 * without error removes the panel. Back, by key or icon, first stops an unfinished load, then
 * walks the web history, then closes.
 */
package com.valdarix.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;

public class FeedBackAct extends Activity
{

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BaseActivityHelper.setDisplayCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        // contentLayout stacks its children vertically: the title bar first, then the web view and
        // any error panel below it.
        contentLayout = new LinearLayout(this);
        contentLayout.setBackgroundColor(Color.rgb(243, 243, 243));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        Intent intent = getIntent();
        boolean initSuccess = intent.getBooleanExtra("initSuccess",false);
        // Null when the extra is absent; the value is passed on unchanged.
        String sdkUrl = intent.getStringExtra("url");
        
        initViews(initSuccess,sdkUrl);
    }
    
    private void initViews(boolean initSuccess,String sdkUrl)
    {
        screenWidth = BaseActivityHelper.getScreenWidth(this);
        screenHeight = BaseActivityHelper.getScreenHeight(this);
        
        ViewGroup.LayoutParams titleLP =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout titleLayout = new RelativeLayout(this);
        // Padding is in raw pixels, 15 on every side.
        titleLayout.setPadding(15, 15, 15, 15);
        titleLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(titleLayout,titleLP);
        
        RelativeLayout.LayoutParams bmLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bmLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bmLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView backBtn = new ImageView(this);
        // The resource id is looked up by name at runtime through CtUrlHelper.
        backBtn.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "valdarix_ic_back"));
        
        titleLayout.addView(backBtn,bmLP);
        backBtn.setOnClickListener(backClickListener);
        
        // The title is 60% of the screen width, so a 1080 px screen gives 648 px; longer titles
        // are cut with an ellipsis at the end.
        RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams((int)(screenWidth*0.6), RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLP.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        
        titleView = new TextView(this);
        // This default title is replaced by the page title once onReceivedTitle fires without a
        // failure.
        titleView.setText(this.getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_feedbacktitle")));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16F);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        titleLayout.addView(titleView,textLP);
        
        // loadWebContent returns false only when building the web view throws. The panel is then
        // shown at once and webView stays null.
        if(!loadWebContent(sdkUrl))
        {
            showErrorView();
        }
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A back press is consumed here and acted on at key-up. Other keys, such as volume, keep
        // their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Releasing back runs the back navigation.
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyUp(keyCode, event);
        }
        navigateBack();
        return true;
    }
    
    /**
     * Back action shared by the back key and the back icon.
     */
    private void navigateBack()
    {
        if (webView != null)
        {
            // A progress below 100 means a load is running. The first press only stops it, and a
            // later press goes back or closes.
            if (webView.getProgress() < 100)
            {
                webView.stopLoading();
            }
            else
            {
                // With no history left, the activity closes.
                if (webView.canGoBack())
                {
                    webView.goBack();
                }
                else
                {
                    finish();
                }
            }
        }
        else
        {
            if (webView != null)
            {
                webView.clearHistory();
                webView.clearCache(true);
            }
            finish();
        }
    }
    
    @Override
    public void finish()
    {
        super.finish();
    }
    
    /**
     * Creates a panel, adds it below the title bar and keeps it in errorView; a panel already
     * shown stays and no second one is added. Tapping it retries the load.
     */
    private void showErrorView()
    {
        // After onPageFinished removes the panel, its parent is null, so the next error builds a
        // new panel.
        if ((errorView != null) && (errorView.getParent() != null))
        {
            return;
        }
        errorView = new RelativeLayout(this);
        errorView.setBackgroundColor(Color.rgb(243, 243, 243));
        contentLayout.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView img = new ImageView(this);
        img.setImageDrawable(this.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "valdarix_ic_net_error")));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The id lets the text below be placed with a BELOW rule, since RelativeLayout rules refer
        // to views by id.
        img.setId(6);
        errorView.addView(img, rlp);
        
        TextView text = new TextView(this);
        text.setText(this.getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_net_error")));
        text.setGravity(Gravity.CENTER);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.BELOW, img.getId());
        errorView.addView(text, rlp);
        
        // The whole panel is the tap target, not just the image or text.
        errorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reloadPage();
            }
        });
    }
    
    /**
     * Marks a reload in progress and clears the failure flag. onPageFinished can then remove the
     * error panel, unless an error arrives first. Without a web view there is nothing to reload.
     */
    private void reloadPage()
    {
        // The default title comes back first, so a title left over from a failed page is not kept.
        titleView.setText(this.getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_feedbacktitle")));
        reloadPending = true;
        loadFailed = false;
        if (webView != null)
        {
            webView.reload();
        }
    }
    
    @Override
    protected void onResume()
    {
        // Android calls onResume after onCreate as well, so the first load also sets reloadPending
        // and a reload follows right after loadUrl.
        reloadPage();
        super.onResume();
    }
    
    private boolean loadWebContent(String sdkUrl)
    {
        try
        {
            
            // The FeedbackWebView constructors declare AndroidRuntimeException, which the catch
            // below turns into a false result.
            webView = new FeedbackWebView(this);
            webView.loadUrl(sdkUrl);
            // These replace the clients that FeedbackWebView installs itself, so page events reach
            // this activity rather than the view's FeedbackCallback.
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            contentLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return true;
        }
        catch (AndroidRuntimeException e)
        {
            return false;
        }
    }
    
    private void showToast(String msg)
    {
        UserApp.showToast(this, msg);
    }
    
    /**
     * Controls navigation and errors, and drives the error panel through loadFailed and
     * reloadPending.
     */
    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Each link loads inside this same web view; returning true stops the platform from
            // handling the URL any other way.
            view.loadUrl(url);
            return true;
        }
        
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
        
        public void onPageFinished(WebView view, String url)
        {
            // The panel is removed only after a reload that saw no error. For example, a tap sets
            // reloadPending true and loadFailed false; when the page finishes, the panel goes, the
            // web view shows and reloadPending clears. An error during that load sets loadFailed,
            // so the panel stays.
            if ((reloadPending) && (!loadFailed))
            {
                if ((errorView != null) && (errorView.getParent() != null))
                {
                    ((ViewGroup)errorView.getParent()).removeView(errorView);
                }
                view.setVisibility(View.VISIBLE);
                reloadPending = false;
            }
            super.onPageFinished(view, url);
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            loadFailed = true;
            // GONE gives the web view no space in the vertical layout, so the panel fills the area
            // under the title bar.
            view.setVisibility(View.GONE);
            showErrorView();
        }
        
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
        {
            // Same steps as the SSL case.
            loadFailed = true;
            view.setVisibility(View.GONE);
            showErrorView();
        }
    };
    
    /**
     * Turns page alerts into toasts and keeps the title bar in step with the page.
     */
    private WebChromeClient webChromeClient = new WebChromeClient()
    {
        public void onProgressChanged(WebView view, int progress)
        {
            super.onProgressChanged(view, progress);
        }
        
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            if (message != null)
            {
                // The alert text appears as a toast instead of a dialog.
                showToast(message);
            }
            
            // Cancelling the result releases the waiting script, and returning true tells the web
            // view the alert was handled.
            result.cancel();
            return true;
        }
        
        public boolean onJsConfirm(WebView view, String url, String confirm, JsResult result)
        {
            return super.onJsConfirm(view, url, confirm, result);
        }
        
        public void onReceivedTitle(WebView view, String title)
        {
            // The page title is shown only while no error has been recorded; otherwise the default
            // title is kept.
            if (!loadFailed)
            {
                titleView.setText(title);
                return;
            }
            titleView.setText(getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_feedbacktitle")));
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The icon follows the same path as the back key.
            navigateBack();
        }
    };
    View.OnClickListener closeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    };
    
    private LinearLayout contentLayout;
    private FeedbackWebView webView;
    /**
     * Set by either error callback and cleared only by reloadPage.
     */
    private boolean loadFailed = false;
    /**
     * Set by reloadPage and cleared by the first onPageFinished that sees no failure.
     */
    private boolean reloadPending = false;
    /**
     * The last panel built; it may be detached from the layout.
     */
    private RelativeLayout errorView;
    private TextView titleView;
    private int screenWidth;
    private int screenHeight;
    
}
