/*
 * Exercises the feedback flow under Robolectric. FeedbackAgent.showFeedback starts FeedBackAct
 * with a URL whose query carries app, locale and device parameters, and FeedBackAct shows that URL
 * in a WebView below a title bar. The main test follows one activity instance through title
 * updates, a load error, retries, back and key handling and a download request, so each step
 * relies on the state the step before it left. A shadow that makes WebView construction throw
 * checks the fallback error panel. A third test checks that a context that is not an Activity
 * starts nothing.
 */
package com.valdarix.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valdarix.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackAgentTest {

    @Test
    public void showFeedbackOpensThePageWithItsParametersAndRetriesAfterALoadError() {
        // The default locale is set to France only around the call, so the lang parameter is
        // predictable ("fr"). The finally block restores it, so later tests keep the JVM default
        // even if showFeedback throws.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        Intent intent;
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            FeedbackAgent.showFeedback(host);
            // Robolectric records started activities instead of launching them, and
            // getNextStartedActivity pops the intent that showFeedback sent.
            intent = shadowOf(host).getNextStartedActivity();
        } finally {
            Locale.setDefault(before);
        }
        assertEquals(FeedBackAct.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        Uri uri = Uri.parse(url);
        // Comparing only the part before '?' checks the fixed endpoint without depending on the
        // order of the parameters.
        assertEquals("https://feedback.example/FeedbackServer/feedback/new.do", url.substring(0, url.indexOf('?')));
        // There must be exactly eleven query names: the nine checked below plus two that are not
        // asserted. Adding or dropping a parameter fails here.
        assertEquals(11, uri.getQueryParameterNames().size());
        assertEquals("5a1b2c3d4e5f6a7b8c9d0e1f", uri.getQueryParameter("appid"));
        assertEquals("google", uri.getQueryParameter("chnl"));
        assertEquals("com.valdarix.common", uri.getQueryParameter("pkgid"));
        assertEquals("1.0", uri.getQueryParameter("appver"));
        assertEquals("fr", uri.getQueryParameter("lang"));
        // The deviceid must equal UserApp.getDeviceId(false), and the next line requires it to be
        // non-empty.
        assertEquals(UserApp.getDeviceId(false), uri.getQueryParameter("deviceid"));
        assertFalse(uri.getQueryParameter("deviceid").isEmpty());
        // devicemodel joins four Build fields with commas in this order: manufacturer, product,
        // brand, model.
        assertEquals(Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL,
                uri.getQueryParameter("devicemodel"));
        assertEquals(Build.VERSION.RELEASE, uri.getQueryParameter("osver"));
        // isroot is "1" or "0", following UserApp.isRootSystem().
        assertEquals(UserApp.isRootSystem() ? "1" : "0", uri.getQueryParameter("isroot"));

        // The captured intent is fed to FeedBackAct, so the page gets the url extra that was just
        // checked.
        FeedBackAct act = Robolectric.buildActivity(FeedBackAct.class, intent).setup().get();
        // Views are reached by position. The root is child 0 of android.R.id.content; its child 0
        // is the title bar and child 1 the WebView. Reordering FeedBackAct's views breaks these
        // casts.
        ViewGroup content = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup titleBar = (ViewGroup) content.getChildAt(0);
        // In the title bar, child 0 is the back control, which must have a background, and child 1
        // holds the title text.
        TextView title = (TextView) titleBar.getChildAt(1);
        assertEquals("Feedback", title.getText().toString());
        assertNotNull(titleBar.getChildAt(0).getBackground());
        WebView web = (WebView) content.getChildAt(1);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(url, shadowWeb.getLastLoadedUrl());
        // A single reload is expected right after setup, in addition to the load. The later reload
        // counts build on this 1.
        assertEquals(1, shadowWeb.getReloadInvocations());

        WebChromeClient chrome = shadowWeb.getWebChromeClient();
        // Before any error, a page title replaces the title bar text.
        chrome.onReceivedTitle(web, "Help");
        assertEquals("Help", title.getText().toString());

        // A load error hides the page and shows the error panel; a finish after it keeps the panel,
        // and a page title no longer replaces the feedback title.
        WebViewClient client = shadowWeb.getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        client.onPageFinished(web, url);
        chrome.onReceivedTitle(web, "Help");
        assertEquals("Feedback", title.getText().toString());
        assertEquals(View.GONE, web.getVisibility());
        // The error panel is appended as the root's third child, after the title bar and the
        // WebView.
        assertEquals(3, content.getChildCount());
        ViewGroup errorPanel = (ViewGroup) content.getChildAt(2);
        // Child 1 of the panel holds the message text.
        assertEquals("Network error, tap to retry", ((TextView) errorPanel.getChildAt(1)).getText().toString());

        // A tap reloads; a second failure keeps the one panel, and a reload that finishes removes
        // it and shows the page again.
        errorPanel.performClick();
        // The tap raises the reload count from 1 to 2.
        assertEquals(2, shadowWeb.getReloadInvocations());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        // After a second error the count stays at 3, so the panel is not added twice.
        assertEquals(3, content.getChildCount());
        errorPanel.performClick();
        client.onPageFinished(web, url);
        // A finish after a retry tap brings the root back to two children: the title bar and the
        // WebView.
        assertEquals(2, content.getChildCount());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Back while the page is still loading (progress below 100) only stops the load.
        titleBar.getChildAt(0).performClick();
        assertFalse(act.isFinishing());
        // Volume keys keep their default handling.
        assertFalse(act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(act.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));

        // A download that no app can view is dropped.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The arguments are the file URL, a user agent, an empty content disposition, the MIME
        // type and a content length of 10.
        shadowWeb.getDownloadListener().onDownloadStart("https://feedback.example/log.zip", "agent", "", "application/zip", 10);
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** A WebView that can't be created, as while the system's WebView is being updated. */
    @Implements(WebView.class)
    public static class ShadowMissingWebView extends ShadowWebView {
        @Implementation
        protected void __constructor__(Context context) {
            // Throwing from the constructor makes every attempt to create a WebView in this test
            // fail.
            throw new AndroidRuntimeException("no WebView");
        }
    }

    @Test
    @Config(shadows = ShadowMissingWebView.class)
    public void withoutAWebViewThePageShowsTheErrorPanel() {
        // Only the url extra is supplied; FeedbackAgent is not involved here.
        FeedBackAct act = Robolectric.buildActivity(FeedBackAct.class, new Intent().putExtra("url", "https://feedback.example/")).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        // Without a WebView the root holds just two children: the title bar and the error panel.
        assertEquals(2, content.getChildCount());
        assertEquals("Network error, tap to retry", ((TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(1)).getText().toString());
        // Tapping the panel retries with no WebView to reload, and the activity stays open.
        content.getChildAt(1).performClick();
        assertFalse(act.isFinishing());
    }

    @Test
    public void aContextThatIsNotAnActivityOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // showFeedback receives an Application rather than an Activity, and no intent is recorded.
        FeedbackAgent.showFeedback(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
