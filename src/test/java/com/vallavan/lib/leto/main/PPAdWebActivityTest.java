/*
 * Tests PPAdWebActivity, an ad page in a WebView with a download button, under Robolectric. start
 * builds the activity with a page URL, an apk URL and a package name. The tests then call the
 * activity's WebViewClient, WebChromeClient and JavaScript interface directly, as the WebView
 * would. One test covers URL handling, refresh state and back; one downloads an apk from a local
 * server and follows the permission dialog to the installer; one covers an empty apk URL and the
 * page callbacks.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Poll;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPAdWebActivityTest {
    /**
     * The page loaded first. A URL on it turns pull to refresh on, and the other URL checked turns
     * it off.
     */
    private static final String PAGE = "https://adpartner.example/ad/1.html";
    /**
     * The downloaded file is saved at the path that FileConfig.getApkFilePath derives from this
     * URL.
     */
    private static final String APK_URL = "http://ad.example/files/ppad-game.apk";

    private static PPAdWebActivity start(String apkUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPAdWebActivity.class)
                .putExtra("url", PAGE).putExtra("apkUrl", apkUrl).putExtra("packageName", "com.example.adgame");
        return Robolectric.buildActivity(PPAdWebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithItsClientsAndBackGoesBackOrFinishes() {
        PPAdWebActivity activity = start(APK_URL);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        PPAdWebViewClient client = (PPAdWebViewClient) web.getWebViewClient();
        PPAdWebChromeClient chrome = (PPAdWebChromeClient) web.getWebChromeClient();

        // Pull to refresh only on the ad partner's pages; other schemes go to the app that takes them
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/"));
        assertFalse(activity.refreshLayout.isEnabled());
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, PAGE + "?p=2"));
        assertTrue(activity.refreshLayout.isEnabled());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=com.example.adgame"));
        assertEquals("market://details?id=com.example.adgame", shadowOf(activity).getNextStartedActivity().getDataString());
        // Progress below 100 shows the refresh indicator, and 100 hides it.
        chrome.onProgressChanged(activity.webView, 40);
        assertTrue(activity.refreshLayout.isRefreshing());
        chrome.onProgressChanged(activity.webView, 100);
        assertFalse(activity.refreshLayout.isRefreshing());

        View back = activity.findViewById(MResource.getIdByName(activity, "R.id.leto_ppad_web_back"));
        // When the page has history, back calls goBack and stays open; when it does not, back
        // finishes the activity.
        web.setCanGoBack(true);
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadButtonDownloadsWithProgressAndEndsOpen() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // The body is 100,000 bytes of a repeating 0 to 255 pattern, compared byte for byte
            // after the download.
            byte[] apk = new byte[100_000];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            server.putFile("/files/ppad-game.apk", apk);
            PPAdWebActivity activity = start(APK_URL);
            List<String> texts = new ArrayList<>();
            // The watcher records every label the button takes, so intermediate progress text can
            // be checked after the download ends.
            activity.downloadButton.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    texts.add(s.toString());
                }
            });
            activity.downloadButton.performClick();
            // The download completes asynchronously, so the test polls until the button shows its
            // final label.
            Poll.until(() -> texts.contains("立即试玩"));

            // The click also notifies the page through a javascript: URL.
            assertEquals("javascript:startDownApp()", shadowOf(activity.webView).getLastLoadedUrl());
            assertTrue(texts.toString(), texts.contains("正在下载(100%)"));
            assertEquals("立即试玩", activity.downloadButton.getText().toString());
            assertTrue(activity.downloadButton.isEnabled());
            // The saved file must match the served bytes exactly.
            assertArrayEquals(apk, Files.readAllBytes(new File(FileConfig.getApkFilePath(activity, APK_URL)).toPath()));

            // Without the install permission the settings dialog asks for it
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The positive button opens the app details settings for this package and closes the
            // dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:" + activity.getPackageName(), settings.getDataString());
            assertFalse(dialog.isShowing());

            // With it, the next click hands the downloaded file to the installer
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            // Once installs are permitted, a click on the finished download starts the installer
            // with the apk MIME type.
            activity.downloadButton.performClick();
            assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyApkUrlToastsAndPageCallbacksAreAnswered() {
        PPAdWebActivity activity = start("");
        // With an empty apk URL the click only shows a toast.
        activity.downloadButton.performClick();
        assertEquals("下载连接异常", ShadowToast.getTextOfLatestToast());

        ShadowWebView web = shadowOf(activity.webView);
        // The activity is registered as the "PPAdWeb" JavaScript interface, so the page's calls
        // land on these methods.
        PPAdWebActivity page = (PPAdWebActivity) web.getJavascriptInterface("PPAdWeb");
        page.checkInstall(activity.getPackageName());
        // The answer is posted to the main looper, so the looper is idled before the last loaded
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // checkInstall answers 1 for an installed package (the test app itself) and 0 for one that
        // is not installed.
        assertEquals("javascript:CheckInstall_Return(1)", web.getLastLoadedUrl());
        page.checkInstall("com.example.adgame");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:CheckInstall_Return(0)", web.getLastLoadedUrl());

        // setDownloadButton takes three strings; with these values it hides the button, sets its
        // label and disables it.
        page.setDownloadButton("0", "打开", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.downloadButton.getVisibility());
        assertEquals("打开", activity.downloadButton.getText().toString());
        assertFalse(activity.downloadButton.isEnabled());
    }
}
