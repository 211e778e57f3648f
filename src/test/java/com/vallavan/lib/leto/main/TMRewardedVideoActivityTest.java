/*
 * Drives TMRewardedVideoActivity end to end under Robolectric, with a StandInServer started for
 * each test to serve the ad's APK bytes. A download-type ad (action type 2) plays its video,
 * counts down, and can be paused and resumed. Closing before the download opens the reward dialog,
 * then a confirm dialog. The download then runs, the install intent is checked, and the
 * package-added broadcast arrives before the close returns the reward. A page-type ad (action type
 * 1) loads its click URL in a WebView and closes without a reward. A null ad finishes at once.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.leto.widget.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMRewardedVideoActivityTest {
    private static final String VIDEO = "http://ads.example/files/ad.mp4";
    private static final String APK = "http://ads.example/files/game.apk";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a plain host activity and calls TMRewardedVideoActivity.start with an AdConfig whose
     * coin bounds are 10 and 20, which the reward is later checked against. It then takes the
     * intent the host started for result and launches the activity from it, so the activity
     * receives exactly the extras start packed.
     */
    private TMRewardedVideoActivity start(MgcAdBean bean) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig adConfig = new Gson().fromJson("{\"hb_min_coins\":10,\"hb_max_coins\":20}", AdConfig.class);
        TMRewardedVideoActivity.start(host, adConfig, bean, new AppConfig("game1", "client1"), 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TMRewardedVideoActivity.class, intent).setup().get();
    }

    /**
     * Builds an ad bean from JSON with only the action type varying. The video is 3 s long and
     * points at VIDEO, alternateClickUrl is APK, and dappPkgName is the package named in the later
     * install broadcast.
     */
    private static MgcAdBean bean(int actionType) {
        return new Gson().fromJson("{\"adTitle\":\"Play now\",\"adSubtitle\":\"Puzzle\",\"adIcon\":\"\",\"adActionType\":" + actionType
                + ",\"alternateClickUrl\":\"" + APK + "\",\"dappName\":\"Puzzle\",\"dappPkgName\":\"com.example.puzzle\","
                + "\"video\":{\"videourl\":\"" + VIDEO + "\",\"duration\":3,\"ext\":{}}}", MgcAdBean.class);
    }

    /**
     * Advances the paused main looper by the given time, running every Handler message that falls
     * due within it; the countdown assertions depend on these exact steps.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsCountsDownAndDownloadsForTheReward() throws Exception {
        // A 50000-byte file with one nonzero byte, so the byte-for-byte comparison after the
        // download checks content as well as length.
        byte[] apk = new byte[50000];
        apk[7] = 7;
        server.putFile("/files/game.apk", apk);
        // Lets the package manager report that install requests are allowed, which the activity
        // needs before it starts the install intent checked below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        TMRewardedVideoActivity activity = start(bean(2));
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(VIDEO, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("立即下载", activity.downloadButton.getText().toString());
        int coins = activity.rewardCoins;
        assertTrue(coins >= 10 && coins <= 20);

        // Robolectric's media player prepares the video: 3 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The shadow player only prepares because addMediaInfo registered a 3000 ms duration for
        // VIDEO. The prepared listener is then called by hand with this player, which starts the
        // countdown.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(VIDEO);
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        // After 10 ms the label reads 3s, and after one more second it reads 2s, one step per
        // second of looper time.
        idle(10);
        assertEquals("3s", activity.timeText.getText().toString());
        idle(1000);
        assertEquals("2s", activity.timeText.getText().toString());

        // voice toggles
        activity.voiceCheckBox.performClick();
        // The checkbox's drawable is compared by the resource it was created from, looked up by
        // name, so the test flips between the closed and open voice icons without using R
        // constants.
        assertEquals(activity.getResources().getIdentifier("leto_voice_close", "drawable", activity.getPackageName()),
                shadowOf(activity.voiceCheckBox.getButtonDrawable()).getCreatedFromResId());
        activity.voiceCheckBox.performClick();
        assertEquals(activity.getResources().getIdentifier("leto_voice_open", "drawable", activity.getPackageName()),
                shadowOf(activity.voiceCheckBox.getButtonDrawable()).getCreatedFromResId());

        // a tap pauses: the countdown stops; a tap resumes it; closing early does nothing
        activity.videoView.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // Three seconds of looper time while paused leave the label at 2s, so the countdown only
        // runs while the video plays.
        idle(3000);
        assertEquals("2s", activity.timeText.getText().toString());
        activity.timeText.performClick();
        assertFalse(activity.isFinishing());
        activity.videoView.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // From 2s left, 3100 ms covers the remaining two ticks plus a margin, after which the
        // label becomes the close text.
        idle(3100);
        assertEquals("关闭", activity.timeText.getText().toString());

        // closing before the download asks for it with the reward dialog
        activity.timeText.performClick();
        AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reward dialog's message must include the coin count picked between 10 and 20 at
        // start.
        assertTrue(shadowOf(reward).getMessage().toString().contains(String.valueOf(coins)));
        reward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);

        // on a mobile network the download is confirmed first
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Records every label the download button shows, so the test can check that progress text
        // appeared before the final label.
        final List<String> texts = new ArrayList<>();
        activity.downloadButton.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        ((TextView) ReflectionHelpers.getField(confirm, "rightButton")).performClick();
        // The loop idles the looper and also sleeps in real time, for at most 500 rounds (about 5
        // s of each). This gives the download, which the looper alone does not drive, time to
        // finish and post its labels.
        for (int i = 0; i < 500 && !"安装".equals(activity.downloadButton.getText().toString()); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertEquals("安装", activity.downloadButton.getText().toString());
        // More than two labels must have been seen, the first a percentage such as 37%; the
        // message on failure is the full list.
        assertTrue(texts.toString(), texts.size() > 2 && texts.get(0).matches("\\d+%"));
        assertEquals(100, activity.progressBar.getProgress());
        // The saved file at apkFilePath must equal the bytes the server was given for
        // /files/game.apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.apkFilePath).toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(activity.apkFilePath)), install.getData());

        // installing again keeps a single install receiver
        activity.onActivityResult(activity.installRequestCode, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof InstallReceiver).count());

        // the installer's broadcast turns the button to "open"
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
        idle(10);
        assertEquals("打开", activity.downloadButton.getText().toString());

        // Waits out ClickGuard.GUARD_MILLIS so that this close tap comes after the guard window of
        // the earlier taps.
        idle(ClickGuard.GUARD_MILLIS);
        activity.timeText.performClick();
        assertTrue(activity.isFinishing());
        // A rewarded close finishes with result code 112 and extras result 1, status 1, type 3,
        // and the same reward coins shown in the dialog.
        assertEquals(112, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("result", -1));
        assertEquals(1, result.getIntExtra("status", -1));
        assertEquals(3, result.getIntExtra("type", -1));
        assertEquals(coins, result.getIntExtra("reward", -1));
    }

    @Test
    public void pageAdClosesWithoutRewardAndNullAdFinishes() {
        TMRewardedVideoActivity activity = start(bean(1));
        // With action type 1 the WebView loads the alternateClickUrl instead of playing a video.
        assertEquals(APK, shadowOf(activity.webView).getLastLoadedUrl());
        // Zero remaining time plus handler message 10083 puts the activity in the state where a
        // tap on timeText finishes it, without playing anything.
        activity.remainingDuration = 0;
        activity.handler.sendEmptyMessage(10083);
        idle(10);
        activity.timeText.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(112, shadowOf(activity).getResultCode());
        // A page ad reports type 1 and reward 0, under the same result code 112 as the video case.
        assertEquals(1, result.getIntExtra("type", -1));
        assertEquals(0, result.getIntExtra("reward", -1));

        // With a null bean the activity finishes during setup, returning RESULT_CANCELED in the
        // result extra and type 0.
        TMRewardedVideoActivity empty = start(null);
        assertTrue(empty.isFinishing());
        assertEquals(112, shadowOf(empty).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultIntent().getIntExtra("result", -1));
        assertEquals(0, shadowOf(empty).getResultIntent().getIntExtra("type", -1));
    }
}
