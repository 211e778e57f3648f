package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Ad web page: a title bar (back, title, share), the ad's page in a pull-to-refresh web view and a
 * download button for the advertised app. Started with the page's "url" and, for the button, the
 * app's "apkUrl" and "packageName". The page talks to it through the JavaScript object "PPAdWeb":
 * checkInstall(packageName) is answered with CheckInstall_Return(1 or 0), and
 * setDownloadButton(visible, text, enabled) updates the button ("0" hides or disables it).
 */
public class PPAdWebActivity extends Activity {
    public static final String TAG = "PPAdWebActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_APK_URL = "apkUrl";
    public static final String EXTRA_PACKAGE_NAME = "packageName";

    WebView webView;
    SwipeRefreshLayout refreshLayout;
    TextView downloadButton;
    String apkUrl;
    String targetPackageName;
    private AlertDialog settingsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_ppad_web"));
        Intent intent = getIntent();
        apkUrl = intent.getStringExtra(EXTRA_APK_URL);
        targetPackageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);

        webView = (WebView) findViewById(MResource.getIdByName(this, "R.id.leto_ppad_web_view"));
        refreshLayout = (SwipeRefreshLayout) findViewById(MResource.getIdByName(this, "R.id.leto_ppad_web_refresh"));
        downloadButton = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_ppad_web_download"));
        TextView titleView = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_ppad_web_title"));
        titleView.setText(intent.getStringExtra(EXTRA_TITLE));

        findViewById(MResource.getIdByName(this, "R.id.leto_ppad_web_back")).setOnClickListener(new WebBackClickListener(this));
        findViewById(MResource.getIdByName(this, "R.id.leto_ppad_web_share")).setOnClickListener(new ComingSoonClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        downloadButton.setOnClickListener(new DownloadButtonClickListener(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PPAdWebViewClient(this));
        webView.setWebChromeClient(new PPAdWebChromeClient(this));
        webView.addJavascriptInterface(this, "PPAdWeb");
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the installer, the settings or the opened app: the page shows the install state anew.
        webView.post(new ReloadRunnable(this));
    }

    @Override
    public void onBackPressed() {
        new WebBackClickListener(this).onClick(null);
    }

    /** Called by the page: answers CheckInstall_Return(1) when the app is installed, else 0. */
    @JavascriptInterface
    public void checkInstall(String packageName) {
        if (BaseAppUtil.isInstallApp(this, packageName)) {
            webView.post(new CheckInstallSuccessTask(this, packageName));
        } else {
            webView.post(new CheckInstallFailTask(this, packageName));
        }
    }

    /** Called by the page: shows ("0" hides) the download button with this text, enabled ("0" disables). */
    @JavascriptInterface
    public void setDownloadButton(String visibility, String text, String enabledFlag) {
        webView.post(new WebTitleUpdater(this, visibility, text, enabledFlag));
    }

    /** Hands the APK to the installer, or asks for the install permission in the app's settings. */
    void installApk(File file) {
        if (BaseAppUtil.isHasInstallPermissionWithO(this)) {
            BaseAppUtil.installApk(this, file);
            return;
        }
        settingsDialog = new AlertDialog.Builder(this)
                .setMessage(MResource.getIdByName(this, "R.string.leto_ppad_web_install_permission"))
                .setPositiveButton(MResource.getIdByName(this, "R.string.leto_ppad_web_go_settings"), new AppSettingsDialogListener(this))
                .setNegativeButton(MResource.getIdByName(this, "R.string.leto_ppad_web_close"), new DialogCloseListener(this))
                .setCancelable(false)
                .show();
    }

    void openDownloadedFile(File file) {
        installApk(file);
    }

    /** Downloads url into filePath in the background; the button shows the progress. */
    void startDownload(String fileName, final String filePath, String url, TextView button) {
        final IDownloadListener listener = new DownloadProgressListener(this, button, fileName);
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LetoTrace.e(TAG, "download failed: " + e.getMessage());
                listener.onError(JumpError.NOT_CONNECT, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                saveDownload(response, filePath, listener);
            }
        });
    }

    private static void saveDownload(Response response, String filePath, IDownloadListener listener) {
        File file = new File(filePath);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code());
            }
            long size = response.body().contentLength();
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int lastPercent = -1;
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
                downloaded += len;
                int percent = size > 0 ? (int) (downloaded * 100 / size) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgressUpdate(percent, size);
                }
            }
            out.close();
            listener.onComplete(filePath);
        } catch (IOException e) {
            // A partial file would be taken for the whole APK on the next click
            IOUtil.closeAll(out);
            file.delete();
            LetoTrace.e(TAG, "download failed: " + e.getMessage());
            listener.onError(JumpError.COMMON, e.getMessage());
        } finally {
            IOUtil.closeAll(in, out, response);
        }
    }

    /** Opens links that are not web pages (market://, tel: ...) in the app that takes them. */
    static boolean handleUrlLoading(PPAdWebActivity activity, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LetoTrace.e(TAG, "no app for " + url);
        }
        return true;
    }

    static String getAppPackageName(PPAdWebActivity activity) {
        return activity.getPackageName();
    }

    /** Opens the installed app. */
    static void openInstalledApp(PPAdWebActivity activity, String packageName) {
        BaseAppUtil.openAppByPackageName(activity, packageName);
    }

    /** Closes the settings dialog. */
    static void dismissSettingsDialog(PPAdWebActivity activity) {
        if (activity.settingsDialog != null) {
            activity.settingsDialog.dismiss();
            activity.settingsDialog = null;
        }
    }
}
