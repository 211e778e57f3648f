/*
 * Downloads a game package into the path StorageUtil gives for the app, using the enqueued
 * DownloadCallback, which gets this page and that path. Progress and completion switch to the UI
 * thread. On completion the file must open as a zip before LetoActivity starts with the config and
 * path. Errors go to the host's jump listener, and closePage and onDestroy both set closed and
 * cancel the call.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;

import java.io.IOException;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Downloads a game's package ("package_url") with progress, then opens the game in LetoActivity.
 * A failure shows the error dialog and ends the jump; leaving the page cancels the download.
 */
public class LetoDownloadActivity extends Activity implements IDownloadListener {
    /**
     * A single client is shared by all instances, so OkHttp's connection pool and threads are
     * reused across downloads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private AppConfig appConfig;
    private ProgressBar progressBar;
    private TextView progressView;
    private Call call;
    /**
     * Volatile, so a read through isClosed from a non-UI thread sees a value set on the UI thread.
     */
    private volatile boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_download"));
        progressBar = findViewById(MResource.getIdByName(this, "R.id.leto_progress_bar"));
        progressView = findViewById(MResource.getIdByName(this, "R.id.leto_progress"));
        appConfig = getIntent().getParcelableExtra("app_config");
        String filePath = StorageUtil.getGamePackagePath(this, appConfig.getAppId());
        call = client.newCall(new Request.Builder().url(getIntent().getStringExtra("package_url")).build());
        call.enqueue(new DownloadCallback(this, filePath));
    }

    boolean isClosed() {
        return closed;
    }

    void closePage() {
        closed = true;
        if (call != null) {
            call.cancel();
        }
        finish();
    }

    void showErrorDialog(Context context, JumpError error, String message, IDownloadListener listener) {
        runOnUiThread(new DownloadErrorDialog(this, context, error, listener, message));
    }

    @Override
    public void onProgressUpdate(int percent, long size) {
        // Progress can arrive off the UI thread, so views are only touched inside runOnUiThread.
        runOnUiThread(() -> {
            progressBar.setProgress(percent);
            progressView.setText(percent + "%");
        });
    }

    @Override
    public void onCancel() {
        closePage();
    }

    @Override
    public void onComplete(String path) {
        runOnUiThread(() -> {
            // If the page is already finishing (cancelled or destroyed), no game is started.
            if (isFinishing()) {
                return;
            }
            try {
                // Opening a ZipFile reads the archive's central directory, so a truncated or
                // non-zip download fails here and is reported as BAD_ZIP.
                new ZipFile(path).close();
            } catch (IOException e) {
                showErrorDialog(this, JumpError.BAD_ZIP, e.getLocalizedMessage(), this);
                return;
            }
            IJumpListener jumpListener = Leto.getInstance().getJumpListener();
            if (jumpListener != null) {
                jumpListener.onDownloaded(path);
            }
            // No "scene" extra is set here, so LetoActivity falls back to 0.
            Intent intent = new Intent(this, LetoActivity.class);
            intent.putExtra("app_config", appConfig);
            intent.putExtra("package_path", path);
            startActivity(intent);
            closePage();
        });
    }

    @Override
    public void onError(JumpError error, String message) {
        IJumpListener jumpListener = Leto.getInstance().getJumpListener();
        if (jumpListener != null) {
            jumpListener.onError(error, message);
        }
        closePage();
    }

    @Override
    protected void onDestroy() {
        // Repeats closePage without finish, for when the page ends some other way.
        closed = true;
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
