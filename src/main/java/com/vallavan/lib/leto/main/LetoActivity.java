/*
 * Runs a game from its zip package. onCreate reads the config and registers audio focus, the
 * connectivity receiver and EventBus, then unzips into the game directory. loadPage shows the page
 * and creates the AppService. The lifecycle methods track pause state, played time and queued
 * events for the service. exitGame reports whole seconds played, and onDestroy undoes each
 * registration made in onCreate.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;

import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.network.NetworkStateEvent;
import com.vallavan.lib.leto.network.NetworkStateListener;
import com.vallavan.lib.leto.service.AppService;
import com.vallavan.lib.leto.widget.ExitDialog;
import com.vallavan.lib.leto.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a mini-game: unzips its package ("package_path"), loads its page and passes audio focus
 * and network changes to the game's service (kept until the page is back while paused). Back asks
 * with the exit dialog; the close button exits, showing the coins the game reported first; the
 * ladder's close (GentleCloseEvent) exits too; the played duration reaches the host on exit.
 */
public class LetoActivity extends Activity {
    AppConfig appConfig;
    AppService appService;
    boolean isPaused;
    /**
     * Maps event name to value, queued while paused. A LinkedHashMap replays in first-insert
     * order, and a repeated name keeps its first position but takes the latest value.
     */
    final Map<String, String> pendingEvents = new LinkedHashMap<>();
    String gameRecord;
    int scene;
    String clientKey;
    long launchTime;
    int packageType;
    String gameVersion;
    LoadingView loadingView;
    String pagePath;
    CoinHelper coinHelper;
    /** The request code of the install permission screen that BackExitListener opens. */
    final int installRequestCode = 257;

    WebView webView;
    private AudioManager audioManager;
    private AudioFocusListener audioFocusListener;
    private NetworkStateListener networkStateListener;
    /**
     * Registered for CONNECTIVITY_ACTION in onCreate; each broadcast becomes a NetworkStateEvent
     * for networkStateListener.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActiveNetworkInfo returns null when no network is active, and that case is
            // reported as DISCONNECTED.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            networkStateListener.onNetworkStateChanged(new NetworkStateEvent(info == null ? NetworkInfo.State.DISCONNECTED : info.getState()));
        }
    };
    /**
     * Foreground time from finished resume-to-pause spans, counted on elapsedRealtime so clock
     * changes do not skew it; resumedAt marks the start of the current span.
     */
    private long playedMillis;
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_game"));
        webView = findViewById(MResource.getIdByName(this, "R.id.leto_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        loadingView = findViewById(MResource.getIdByName(this, "R.id.leto_loading"));
        findViewById(MResource.getIdByName(this, "R.id.leto_close")).setOnClickListener(new LetoActivityClickListener(this));

        // The "app_config" extra is required: the lines below dereference appConfig, so a missing
        // extra fails here.
        appConfig = getIntent().getParcelableExtra("app_config");
        scene = getIntent().getIntExtra("scene", 0);
        clientKey = appConfig.getClientKey();
        coinHelper = new CoinHelper(appConfig.getAppId());
        packageType = appConfig.getPackageType();
        gameVersion = appConfig.getMgcGameVersion();
        launchTime = System.currentTimeMillis();
        try {
            gameRecord = new JSONObject().put("id", appConfig.getAppId()).put("name", appConfig.getGameName())
                    .put("version", gameVersion).toString();
        } catch (JSONException e) {
            gameRecord = appConfig.getAppId();
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioFocusListener(this);
        // Focus is held for music until onDestroy abandons it with the same listener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        networkStateListener = new NetworkChangeListener(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets onGentleClose receive GentleCloseEvent on the main thread.
        EventBus.getDefault().register(this);

        String gameDir = StorageUtil.getGameDir(this, appConfig.getAppId());
        // Valid only once unzipping has written service.html into gameDir.
        pagePath = new File(gameDir, "service.html").getAbsolutePath();
        Leto.getInstance().unzipGame(getIntent().getStringExtra("package_path"), gameDir, new UnzipResultListener(this));
    }

    /** Shows the game's page and starts its service. */
    void loadPage(String path) {
        webView.loadUrl("file://" + path);
        // appService is null until this runs, so an onResume before the page loads delivers
        // nothing. Coins the game reports go to coinHelper.
        appService = new AppService(appConfig.getAppId(), coinHelper::addCoins);
        loadingView.hide();
        GameStatisticManager.statisticGameLog(this, appConfig.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(),
                scene, clientKey, launchTime, 0, 0, "", packageType, gameVersion, null);
        IJumpListener jumpListener = Leto.getInstance().getJumpListener();
        if (jumpListener != null) {
            jumpListener.onLaunched();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        resumedAt = SystemClock.elapsedRealtime();
        if (appService != null) {
            for (Map.Entry<String, String> event : pendingEvents.entrySet()) {
                appService.notifyEvent(event.getKey(), event.getValue(), 0);
            }
        }
        // Cleared even when appService is still null, so events queued before the page loads are
        // dropped rather than replayed.
        pendingEvents.clear();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        // Adds the span since the last onResume; Android calls onResume before each onPause, so
        // resumedAt is set by now.
        playedMillis += SystemClock.elapsedRealtime() - resumedAt;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        new ExitDialog(this, new BackExitListener(this)).show();
    }

    /** Leaves the game: the played seconds go to the host (PlayedDurationCallback), then the page closes. */
    void exitGame() {
        // While resumed, the open span is added. For example, 90,500 ms banked plus 20,000 ms
        // since resume gives 110,500 ms, reported as 110 s because the division truncates. While
        // paused, that span is already in playedMillis.
        long millis = playedMillis + (isPaused ? 0 : SystemClock.elapsedRealtime() - resumedAt);
        // Nothing finishes here; the page closes only when onDurationReported is called.
        new PlayedDurationCallback(this).onDuration(millis / 1000);
    }

    void onDurationReported() {
        finish();
    }

    /** The ladder result's close for this game: leaves it as back's exit does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGentleClose(GentleCloseEvent event) {
        // Only a close for the game this page runs exits; events for other app ids are ignored.
        if (appConfig.getRunningGameId().equals(event.getAppId())) {
            exitGame();
        }
    }

    /** Back from the install permission screen that BackExitListener opened: installs the kept APK if now allowed, then leaves. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == installRequestCode) {
            // Exits whether or not permission was granted; the APK path is derived from the
            // config's apk URL.
            if (BaseAppUtil.isHasInstallPermissionWithO(this)) {
                BaseAppUtil.installApk(this, new File(FileConfig.getApkFilePath(this, appConfig.getApkUrl())));
            }
            exitGame();
        }
    }

    @Override
    protected void onDestroy() {
        audioManager.abandonAudioFocus(audioFocusListener);
        unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroy();
    }
}
