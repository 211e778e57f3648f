/*
 * Shows a full-screen rewarded video ad next to either a native app panel, with a download,
 * install or open button, or a web landing page, and reports back to the launching activity under
 * request code 112. The static launcher packs the ad bean, ad config, app config and platform id
 * into extras. onCreate reads them back, fixes the orientation, inflates the layout and calls
 * initViews, which draws the reward amount, works out whether the advertised app is installed,
 * downloaded or absent, wires the listener objects and starts playback. Fields are
 * package-private, and each helper listener, timer and handler is built with this activity. The
 * lifecycle methods pause the video and its timers, redraw the button after an install attempt,
 * and unregister the package receiver on destroy.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StatusBarUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.Timer;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Reward Ads 视频物料播放Activity
 */
public class TMRewardedVideoActivity extends FragmentActivity {
    public static final String TAG = "TMRewardedVideoActivity";
    long remainingDuration; // 视频剩余时长(单位：ms)
    long videoDuration; // 视频总时长(单位：ms)
    WebView webView;
    TextView downloadButton;
    VideoView videoView;

    private ImageView appIconView;
    TextView timeText;
    CheckBox voiceCheckBox;// 播放控制/声音

    private TextView appNameText;
    private TextView appDescText;
    FrameLayout downloadLayout;
    ProgressBar progressBar;
    LinearLayout tmDownloadLayout;
    int installState = 0; // 0 未下载 1 已下载未安装 2 已安装

    View downloadView;
    View downloadRightView;
    View installView;
    View installLeftView;
    View installRightView;
    View openView;
    View openLeftView;
    View openRightView;
    View getRewardView;
    View getRewardLeftView;

    int buttonStatus = 1; // 按钮状态(1 立即下载 2 安装 3 打开)
    /**
     * Status redrawn by onResume after the user comes back; onResume may set it to 4 when an
     * install attempt has taken 5000 ms or more.
     */
    int lastButtonStatus = 1;

    int rewardCoins; // 用户要获得的奖励
    String apkFilePath;
    boolean destroyed = false;
    View.OnClickListener downloadClickListener;
    IProgressListener progressListener;
    boolean waitingForInstall = false; // 去安装之后，等待下次回到页面时更新按钮状态
    boolean downloading = false; // 下载中
    /**
     * Start of an install attempt in epoch ms; onResume subtracts it from the current clock and
     * compares the result with 5000.
     */
    long installStartTime;
    AppConfig appConfig;
    AdConfig adConfig;
    MgcAdBean adBean;
    boolean hasPendingAction = false;
    // 监听安装完成的广播
    BroadcastReceiver packageReceiver;
    /**
     * Request code matched in onActivityResult before the APK install is started.
     */
    int installRequestCode = 9;
    String clientKey;
    int platformId;
    int downloadProgress;
    String appId;
    int state = 1; // 视频广告播放状态
    long playbackPosition = 0L; // 视频实际播放的时间
    boolean playing = false;
    boolean paused = false;
    boolean rewardGranted = false;
    boolean rewardPending;
    /**
     * Read by onResume to decide whether to check the video's playing state on return.
     */
    boolean wasPlaying = false;

    /**
     * Holds at most one RemainTimeCountDown; startCountDown replaces it and onPause cancels it
     * along with timer.
     */
    CountDownTimer countDownTimer;
    Timer timer = null;

    /**
     * A zero or negative timeOut leaves any running countdown untouched; a positive one cancels
     * the previous countdown first, so only one ticks at a time.
     */
    public final void startCountDown(long timeOut) {
        if (timeOut <= 0) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new RemainTimeCountDown(TMRewardedVideoActivity.this, timeOut);
        countDownTimer.start();
    }

    /**
     * Puts four extras under the keys onCreate reads back; context must be an Activity or the cast
     * throws ClassCastException, and that activity gets the result in onActivityResult under
     * request code 112.
     */
    @Keep // 防止发布时候proguard打出来的jar 混淆代码
    public static void start(final Context context, final AdConfig adConfig, final MgcAdBean adBean, final AppConfig appConfig, final int adType) {
        final Intent intent = new Intent(context, TMRewardedVideoActivity.class);
        intent.putExtra("mgc_ad_bean", adBean);
        intent.putExtra("ad_config", adConfig);
        intent.putExtra("app_config", appConfig);
        intent.putExtra("ad_platform_id", adType);
        ((Activity) context).startActivityForResult(intent, 112);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Writes the same four values under the same keys as the launch extras; onCreate itself
        // reads only getIntent().getExtras().
        outState.putSerializable("mgc_ad_bean", TMRewardedVideoActivity.this.adBean);
        outState.putParcelable("ad_config", adConfig);
        outState.putParcelable("app_config", appConfig);
        outState.putInt("ad_platform_id", platformId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 手机横竖屏变化/虚拟按键显示或隐藏(全面屏)
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_tm_rewarded_video"));
        TMRewardedVideoActivity.this.initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetoTrace.d(TAG,"onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor( TMRewardedVideoActivity.this, ColorUtil.parseColor("#ffffff"));
        }
        // requestWindowFeature must run before setContentView, which comes further down, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Bundle bundle = getIntent().getExtras();
        // Requires launch extras; a null bundle from getExtras() would throw NullPointerException
        // here.
        TMRewardedVideoActivity.this.adBean = (MgcAdBean) bundle.getSerializable("mgc_ad_bean");
        if (TMRewardedVideoActivity.this.adBean == null) {
            LetoTrace.d(TAG,"force to finish");
            // Without an ad bean there is nothing to show, so the activity ends at once with
            // result code 112 and extras result=RESULT_CANCELED, status 1, type 0 and reward still
            // 0.
            final Intent intent = new Intent();
            intent.putExtra("result", RESULT_CANCELED);
            intent.putExtra("status",buttonStatus);
            intent.putExtra("type",0);
            intent.putExtra("reward",rewardCoins);
            TMRewardedVideoActivity.this.setResult(112, intent);
            TMRewardedVideoActivity.this.finish();
            return;
        }
        TMRewardedVideoActivity.this.adConfig = (AdConfig) bundle.getParcelable("ad_config");
        TMRewardedVideoActivity.this.appConfig = (AppConfig) bundle.getParcelable("app_config");
        TMRewardedVideoActivity.this.platformId = bundle.getInt("ad_platform_id");

        // Any value other than exactly "portrait" locks the screen to landscape.
        if (this.appConfig.getRequestedOrientation().equals("portrait")) {
            TMRewardedVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            TMRewardedVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        TMRewardedVideoActivity.this.setContentView(MResource.getIdByName(this, "R.layout.leto_activity_tm_rewarded_video"));
        TMRewardedVideoActivity.this.initViews();
    }

    private void initViews() {
        if (appConfig == null) {
            // With no app config the client key falls back to the current time in ms, and appId
            // stays null.
            clientKey = String.valueOf(System.currentTimeMillis());
        } else {
            clientKey = appConfig.mClientKey;
            appId = appConfig.getAppId();
        }
        int maxReward = adConfig.getHb_max_coins();
        int min = adConfig.getHb_min_coins();
        // A configured max of 0 is treated as 100 before the draw.
        if (maxReward == 0) {
            maxReward = 100;
        }
        // nextInt gives 0..maxReward-1, the modulo folds that into 0..maxReward-min, and min is
        // added; e.g. max 100, min 10: a draw of 95 gives 95 % 91 = 4, then 14, so results span
        // 10..100.
        rewardCoins = new Random().nextInt(maxReward) % (maxReward - min + 1) + min;

        // View ids are looked up by name at runtime through MResource, so the layout must define
        // every one of these names.
        webView = (WebView) findViewById(MResource.getIdByName(this,"R.id.webview"));
        tmDownloadLayout = (LinearLayout) findViewById(MResource.getIdByName(this,"R.id.tmDownloadView"));

        videoView = (VideoView)findViewById(MResource.getIdByName(this, "R.id.videoView"));

        timeText = (TextView) findViewById(MResource.getIdByName(this, "R.id.tv_time"));
        voiceCheckBox = (CheckBox) findViewById(MResource.getIdByName(this, "R.id.cb_voice"));

        appIconView = (ImageView) findViewById(MResource.getIdByName(this, "R.id.app_icon"));
        appNameText = (TextView) findViewById(MResource.getIdByName(this, "R.id.app_name"));
        appDescText = (TextView) findViewById(MResource.getIdByName(this, "R.id.app_desc"));

        downloadLayout = (FrameLayout) findViewById(MResource.getIdByName(this, "R.id.donwloadLayout"));
        downloadButton = (TextView) findViewById(MResource.getIdByName(this, "R.id.btn_download"));
        progressBar = (ProgressBar) findViewById(MResource.getIdByName(this, "R.id.progressBar"));

        downloadView = findViewById(MResource.getIdByName(this, "R.id.downloadView"));
        installView = findViewById(MResource.getIdByName(this, "R.id.installView"));
        openView = findViewById(MResource.getIdByName(this, "R.id.openView"));
        getRewardView = findViewById(MResource.getIdByName(this, "R.id.getRewardView"));

        downloadRightView = findViewById(MResource.getIdByName(this, "R.id.download_right"));
        installLeftView = findViewById(MResource.getIdByName(this, "R.id.install_left"));
        installRightView = findViewById(MResource.getIdByName(this, "R.id.install_right"));
        openLeftView = findViewById(MResource.getIdByName(this, "R.id.open_left"));
        openRightView = findViewById(MResource.getIdByName(this, "R.id.open_right"));
        getRewardLeftView = findViewById(MResource.getIdByName(this, "R.id.get_reward_left"));

        // Tapping the time text is the way out, since onBackPressed does not finish the activity.
        timeText.setOnClickListener(new RewardCloseClickListener(this));

        GlideUtil.loadRoundedCorner(this, adBean.adIcon, appIconView, 18);

        appNameText.setText(adBean.adSubtitle);
        appDescText.setText(adBean.adTitle);

        progressBar.setVisibility(View.GONE);

        downloadClickListener= new DownloadInstallClickListener(this);
        progressListener = new RewardedVideoDownloadListener(this);

        // 初始化的时候判断一次，该APP是否已经安装或者已经下载未安装了
        downloadLayout.setOnClickListener(downloadClickListener);
        // The APK path is derived from the click URL, and the existence check below uses it to
        // tell "downloaded" from "absent".
        apkFilePath = FileConfig.getApkFilePath(this, adBean.alternateClickUrl);
        // Installed takes precedence: button 3 (open) with installState 2; otherwise an existing
        // APK gives 2 and 1, and neither gives 1 and 0.
        if (BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {
            buttonStatus = 3;
            installState = 2;
        } else {
            File apkFile = new File(apkFilePath);
            if (new File(apkFilePath).exists() && !BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) {
                buttonStatus = 2;
                installState = 1;
            } else {
                buttonStatus = 1;
                installState = 0;
            }
        }
        // lastButtonStatus starts equal to the computed status; onResume later redraws the button
        // from it.
        lastButtonStatus = buttonStatus;
        updateButtonText(buttonStatus);
        AdManager.getInstance().attachContext(this);
        AdManager.getInstance().prepareContext(this);
        LetoTrace.d(TAG,"adBean = "+new Gson().toJson(adBean));
        // Action type 2 shows the native download panel and leaves the WebView unloaded; every
        // other type hides the panel and loads the click URL into the WebView.
        if(adBean.adActionType == 2){
            webView.setVisibility(View.GONE);
            tmDownloadLayout.setVisibility(View.VISIBLE);
        }else{
            // JavaScript, DOM storage and database storage are on for the landing page, while file
            // URLs may not read other files or reach other origins.
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            // Lets media on the page start without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);//支持插件
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false); //滚动条相关的设置
            webView.setWebViewClient(new PageWebViewClient(this));

            webView.setVisibility(View.VISIBLE);
            tmDownloadLayout.setVisibility(View.GONE);
            webView.loadUrl(adBean.alternateClickUrl);
        }

        // Starts with the sound-on drawable; onResume shows that a checked box means muted.
        voiceCheckBox.setButtonDrawable(MResource.getIdByName(this, "R.drawable.leto_voice_open"));
        voiceCheckBox.setOnCheckedChangeListener(new VoiceCheckedChangeListener(this));

        videoView.setVideoPath(adBean.video.videourl);
        // The bean's duration is in seconds and is turned into ms; the long literal keeps the
        // product in long arithmetic, e.g. 30 becomes 30000.
        videoDuration = adBean.video.duration * 1000L;

        if (adBean.video.ext != null && !isDestroyed()) {
            if (!TextUtils.isEmpty(adBean.video.ext.preimgurl)) {
                // The pre-play image is drawn through BackgroundLoadListener, while the end image
                // is only fetched with GlideUtil.load, before onResume draws it once playback has
                // stopped.
                GlideUtil.loadImageResource(this, adBean.video.ext.preimgurl, new BackgroundLoadListener(this));
            }

            if (!TextUtils.isEmpty(adBean.video.ext.endimgurl)) {
                GlideUtil.load(this, adBean.video.ext.endimgurl);
            }
        }
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnClickListener(new VideoClickListener(this));
        videoView.setOnInfoListener(new VideoInfoListener(this));

        // remainingDuration starts at the full length, e.g. 30000 ms for a 30 s video, and playing
        // is set just before start().
        playbackPosition = 0;
        state = 1;
        remainingDuration = videoDuration;
        playing = true;
        videoView.start();
    }

    /**
     * 设置声音
     *
     * @param volume 0为无声，1为满音量
     */
    public static void setVideoVolume(float volume, Object player) {
        try {
            // VideoView keeps its MediaPlayer in a private field, so reflection reaches it to set
            // both channels; any exception, including a null player, is caught and the volume
            // stays as it was.
            Field f = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer");
            f.setAccessible(true);
            MediaPlayer mpc = (MediaPlayer) f.get(player);
            mpc.setVolume(volume, volume);
        } catch (Exception e) {

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // adBean is null when onCreate ended early for a missing bean, so there is no video to
        // pause.
        if (adBean == null) {
            return;
        }
        Boolean playing = videoView != null ? videoView.isPlaying() : false;
        if (playing) {
            try {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Both timers are stopped with the video, so the remaining time does not keep
                    // counting while playback is halted.
                    paused = true;
                    if (timer != null) {
                        timer.cancel();
                        // purge removes the cancelled tasks from the Timer's queue.
                        timer.purge();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LetoTrace.d(TAG,"onResume");
        if (adBean != null) {
            if (waitingForInstall) { // 去安装之后回到页面，需要区分没安装和安装成功
                if (lastButtonStatus == 3) {
                    // Within 5000 ms of installStartTime the status stays 3; after that it becomes
                    // 4, e.g. 3 s gives 3 and 8 s gives 4.
                    if (System.currentTimeMillis() - installStartTime < 5000) {
                        lastButtonStatus = 3;
                    } else {
                        lastButtonStatus = 4;
                    }
                    updateButtonText(lastButtonStatus);
                }
            } else {
                if (BaseAppUtil.isInstallApp(this, adBean.dappPkgName)) { // 在没有下载时候，判断当前点击立即下载的adPlan是否安装了
                    updateButtonText(lastButtonStatus);
                }
            }
        }
        // If the video is no longer playing on return, the end image is shown, message 10082 is
        // posted to the handler 10 ms later, and paused is set.
        if (wasPlaying && videoView != null) {
            Boolean playing = videoView.isPlaying();
            if (!playing) {
                if (adBean.video.ext != null && !this.isDestroyed()) {
                    GlideUtil.loadImageResource(this, adBean.video.ext.endimgurl, new VideoBackgroundLoader(this));
                }
                TMRewardedVideoActivity.this.handler.sendEmptyMessageDelayed(10082, 10);
                paused = true;
                if (voiceCheckBox != null) {
                    // A checked box means muted: volume 0 and the closed-voice drawable; an
                    // unchecked box restores volume 1 and the open drawable.
                    if (voiceCheckBox.isChecked()) {
                        TMRewardedVideoActivity.setVideoVolume(0f, videoView);
                        voiceCheckBox.setButtonDrawable(MResource.getIdByName(this, "R.drawable.leto_voice_close"));
                    } else {
                        TMRewardedVideoActivity.setVideoVolume(1f, videoView);
                        voiceCheckBox.setButtonDrawable(MResource.getIdByName(this, "R.drawable.leto_voice_open"));
                    }
                }
            } else {
                // Still playing: the pre-play image is reloaded through a separate loader after
                // each level of the bean is checked for null.
                if (this.adBean != null && this.adBean.video != null && this.adBean.video.ext != null) {
                    if (!TextUtils.isEmpty(adBean.video.ext.preimgurl)) {
                        if (!this.isDestroyed()) {
                            GlideUtil.loadImageResource(this, adBean.video.ext.preimgurl, new SafeVideoBackgroundLoader(this));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LetoTrace.d(TAG,"onStart");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG,"onDestroy");
        // Clearing adBean makes the onPause and onResume guards skip their work, and dropping the
        // receiver keeps it from staying registered past the activity.
        destroyed = true;
        adBean = null;
        unregisterInstallReceiver();
    }


    /**
     * update button text
     *
     * @param status buttonStatus
     */
    public final void updateButtonText(int status) {
        // Maps 1 to download, 2 to install and 3 to open; any other value, such as the 4 set in
        // onResume, leaves the text unchanged.
        switch (status) {
            case 1:
                downloadButton.setText("立即下载");
                break;
            case 2:
                downloadButton.setText("安装");
                break;
            case 3:
                downloadButton.setText("打开");
                break;
        }
    }

    /**
     * download app
     *
     * @param downLoadURL
     * @param progressListener
     */
    public final void startDownload(String downLoadURL, IProgressListener progressListener) {
        // downloading is set before the request is built; if building or enqueuing throws, it is
        // cleared here and progressListener.abort() tells the listener the download ended.
        downloading = true;
        try {
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(null));
            Request request = new Request.Builder().headers(headers).url(downLoadURL).build();
            // UpdateDownloadCallback gets both this activity and the listener, so progress and
            // completion are handled there.
            OkHttpUtil.downLoadFile(request, new UpdateDownloadCallback(this, progressListener));
        } catch (Exception e) {
            downloading = false;
            e.printStackTrace();
            if (progressListener != null) {
                progressListener.abort();
            }
        }
    }

    /**
     * 注册下载完成之后的安装广播
     */
    public final void registerInstallReceiver(String pkgName) {
        // PACKAGE_ADDED and PACKAGE_REPLACED carry a package: data URI, so the filter needs the
        // package scheme or neither broadcast would match.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addDataScheme("package");
        // Any earlier receiver is removed first, so at most one is registered; pkgName is handed
        // to the new InstallReceiver.
        unregisterInstallReceiver();
        packageReceiver = new InstallReceiver(this, pkgName);
        try {
            // A failed registration is only logged; packageReceiver still holds the object, and
            // unregisterInstallReceiver then catches the error from unregistering it.
            registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /** Drops the install receiver that is registered, if any, so that none is left behind. */
    final void unregisterInstallReceiver() {
        if (packageReceiver != null) {
            try {
                unregisterReceiver(packageReceiver);
            } catch (Exception e) {
                // registerReceiver failed, so it was never registered
                e.printStackTrace();
            }
            // Nulling the field makes a second call, such as the one from onDestroy, a no-op.
            packageReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, only for installRequestCode, and only while the APK
        // file still exists.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == installRequestCode) {
            if (!TextUtils.isEmpty(apkFilePath)) {
                final File apkFile = new File(apkFilePath);
                if (apkFile.exists()) {
                    BaseAppUtil.installApk(this, apkFile);
                    // The receiver for the ad's package name is registered once the installer has
                    // been launched.
                    registerInstallReceiver(adBean.dappPkgName); // 注册安装完成之后的broadcast
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only logs and the activity stays open; closing goes
        // through the time text's click listener.
        LetoTrace.d(TAG,"onBackPressed ");
    }

    /**
     * Receives message 10082 posted from onResume; it is built with this activity during field
     * initialisation, before onCreate runs.
     */
    Handler handler = new VideoHandler(this);

}
