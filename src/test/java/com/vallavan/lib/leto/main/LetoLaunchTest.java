/*
 * Drives the Leto mini-game launch under Robolectric against a local HTTP server started for each
 * test. FunctionActivity starts LetoDownloadActivity, which fetches a zip package and then starts
 * LetoActivity; the game counts as ready once its appService is set. The helpers chain these
 * steps: startFunction builds the first activity, startDownload pops and builds the next one,
 * launchGame serves the package and waits for the game intent, and openGame builds the game and
 * keeps its controller for teardown. A listener that setUp places on the Leto singleton collects
 * played-duration reports into durations. Further tests cover download errors, page events, close
 * and back paths, install permission, a download that is left early, a task result and the lock
 * screen.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.config.FileConfig;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.minigame.bean.LadderData;
import com.vallavan.lib.minigame.view.LadderResultView;
import com.vallavan.lib.minigame.view.dialog.CustomCoinDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;
import standin.Poll;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetoLaunchTest {
    /**
     * The server is started in setUp and stopped in tearDown, so files and handlers placed on it
     * last only for one test.
     */
    private StandInServer server;
    /**
     * Each entry reads "appId duration". Tests compare its size and text to count how many times a
     * game reported its playing time.
     */
    private final List<String> durations = new ArrayList<>();
    /**
     * Holds every game built through openGame, so tearDown can destroy them all after each test.
     */
    private final List<ActivityController<LetoActivity>> games = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Leto is a singleton, so tearDown resets the listener to null.
        Leto.getInstance().setLetoPlayedDurationListener((appId, duration) -> durations.add(appId + " " + duration));
    }

    @After
    public void tearDown() {
        // Games are destroyed before the server stops.
        games.forEach(ActivityController::destroy);
        server.stop();
        Leto.getInstance().setLetoPlayedDurationListener(null);
    }

    private static ActivityController<FunctionActivity> startFunction(String packageUrl) {
        // The id game1 reappears later in the installed page path and in each duration entry.
        AppConfig config = new AppConfig("game1", "client1");
        config.setGameName("Game One");
        return startFunction(packageUrl, config);
    }

    private static ActivityController<FunctionActivity> startFunction(String packageUrl, AppConfig config) {
        // app_config and package_url are the two extras FunctionActivity is started with.
        Intent intent = new Intent().putExtra("app_config", config).putExtra("package_url", packageUrl);
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup();
    }

    private static ActivityController<LetoDownloadActivity> startDownload(FunctionActivity function) {
        // FunctionActivity only records the activity it starts. This pops that intent, checks that
        // it targets LetoDownloadActivity, and builds that activity from the same intent.
        Intent intent = shadowOf(function).getNextStartedActivity();
        assertEquals(LetoDownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LetoDownloadActivity.class, intent).setup();
    }

    /** FunctionActivity -> download from the server -> LetoActivity with the game's page loaded. */
    private ActivityController<LetoActivity> launchGame(FunctionActivity function) throws Exception {
        // The package is put on the server before the download activity exists, so its first
        // request finds the file.
        server.putFile("/files/game1.zip", gameZip());
        LetoDownloadActivity download = startDownload(function).get();
        Intent[] next = new Intent[1];
        // The download finishes asynchronously, so Poll.until retries until an intent appears. The
        // one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Poll.until(() -> (next[0] = shadowOf(download).getNextStartedActivity()) != null);
        // After a successful download, the download activity finishes itself.
        assertTrue(download.isFinishing());
        return openGame(next[0]);
    }

    private ActivityController<LetoActivity> openGame(Intent intent) {
        ActivityController<LetoActivity> controller = Robolectric.buildActivity(LetoActivity.class, intent).setup();
        games.add(controller);
        // appService is set after setup returns, so the game cannot be used for events until this
        // poll succeeds.
        Poll.until(() -> controller.get().appService != null);
        return controller;
    }

    /**
     * A single entry, service.html, makes up the whole package whose page LetoActivity loads.
     */
    private static byte[] gameZip() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("service.html"));
            out.write("<html>game</html>".getBytes());
        }
        return zip.toByteArray();
    }

    @Test
    public void gameOpensFromFunctionActivity() throws Exception {
        FunctionActivity function = startFunction("http://download.example/files/game1.zip").get();
        LetoActivity game = launchGame(function).get();
        // The WebView loads service.html from the game's unpacked directory, and the loading view
        // is then hidden.
        assertTrue(shadowOf(game.webView).getLastLoadedUrl().endsWith("/leto/games/game1/service.html"));
        assertEquals(View.GONE, game.loadingView.getVisibility());
        // Opening the game also finishes FunctionActivity.
        assertTrue(function.isFinishing());

        // A server that sends the package in chunks, without its length, opens the game too.
        byte[] zip = gameZip();
        // The handler is registered under the /files/chunked/ prefix, so the URL below is answered
        // by it rather than by putFile's entries.
        server.handle("/files/chunked/", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(zip);
            }
        });
        LetoDownloadActivity download = startDownload(startFunction("http://download.example/files/chunked/game1.zip").get()).get();
        Intent[] next = new Intent[1];
        Poll.until(() -> (next[0] = shadowOf(download).getNextStartedActivity()) != null);
        // Only the class of the next activity is checked; this chunked download is not opened as a
        // game.
        assertEquals(LetoActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void unreachablePackageShowsErrorDialog() throws Exception {
        FunctionActivity function = startFunction("http://download.example/files/missing.zip").get();
        LetoDownloadActivity download = startDownload(function).get();
        // The missing file fails the download asynchronously, so the test polls until the dialog
        // exists.
        Poll.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ids and strings are resolved by name through MResourceIds.
        assertEquals(download.getString(MResourceIds.id(download, "string", "leto_error_jump_game_not_exist")),
                ((TextView) dialog.findViewById(MResourceIds.id(download, "id", "leto_message"))).getText().toString());
        // Opened from the host app: only the confirm button, which ends the jump.
        assertEquals(View.GONE, dialog.findViewById(MResourceIds.id(download, "id", "leto_cancel")).getVisibility());
        dialog.findViewById(MResourceIds.id(download, "id", "leto_confirm")).performClick();
        // Confirm finishes both the download activity and the FunctionActivity that started it,
        // and it dismisses the dialog.
        assertTrue(download.isFinishing());
        assertTrue(function.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gameGetsEventsAndBackExits() throws Exception {
        ActivityController<LetoActivity> controller = launchGame(startFunction("http://download.example/files/game1.zip").get());
        LetoActivity game = controller.get();
        // The listener is taken from LetoActivity's last audio focus request, so the test can
        // invoke it as the system would.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) game.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // A transient loss becomes the page's first event.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("onAudioInterruptionBegin {}", game.appService.events.get(0));
        // While paused the event waits for the page to come back.
        controller.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // A gain that arrives while the game is paused adds nothing yet; the count stays at 1
        // until resume delivers it.
        assertEquals(1, game.appService.events.size());
        controller.resume();
        assertEquals("onAudioInterruptionEnd {}", game.appService.events.get(1));
        // The broadcast is delivered through the main looper, hence the idle(). It produces the
        // third event, whose JSON carries isConnected.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.appService.events.get(2).startsWith("onAppNetworkStatusChange {\"isConnected\": "));

        // Back opens a dialog. In that dialog cancel, not confirm, ends the game and reports a
        // single duration for game1.
        game.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(MResourceIds.id(game, "id", "leto_cancel")).performClick();
        assertTrue(game.isFinishing());
        assertEquals(1, durations.size());
        assertTrue(durations.get(0).startsWith("game1 "));
    }

    @Test
    public void closeButtonReportsDurationAndExits() throws Exception {
        LetoActivity game = launchGame(startFunction("http://download.example/files/game1.zip").get()).get();
        game.findViewById(MResourceIds.id(game, "id", "leto_close")).performClick();
        assertTrue(game.isFinishing());
        // The close button reports exactly one entry, with a duration of 0 here.
        assertEquals("[game1 0]", durations.toString());

        // A game that reported coins: the close button shows them in the coin dialog first.
        LetoActivity coinGame = openGame(game.getIntent()).get();
        coinGame.appService.reportCoins(12);
        // Reports add up: 12 + 8 gives the "+20" shown in the coin dialog.
        coinGame.appService.reportCoins(8);
        coinGame.findViewById(MResourceIds.id(coinGame, "id", "leto_close")).performClick();
        Dialog coinDialog = ShadowDialog.getLatestDialog();
        assertTrue(coinDialog instanceof CustomCoinDialog && coinDialog.isShowing() && !coinGame.isFinishing());
        assertEquals("+20", ((TextView) coinDialog.findViewById(MResourceIds.id(coinGame, "id", "coin"))).getText().toString());
        // The dialog's video button ends the game, and durations gains a second "game1 0" entry.
        coinDialog.findViewById(MResourceIds.id(coinGame, "id", "video")).performClick();
        assertTrue(coinGame.isFinishing());
        assertEquals("[game1 0, game1 0]", durations.toString());
    }

    @Test
    public void ladderCloseLeavesItsGame() throws Exception {
        LetoActivity game = launchGame(startFunction("http://download.example/files/game1.zip").get()).get();
        // The ladder result view is created directly on the running game. Child 1 of its first
        // child is the control whose tap ends the game with one duration report.
        LadderResultView ladder = new LadderResultView(game);
        ladder.setLadderData(game.appConfig, new LadderData());
        ((ViewGroup) ladder.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(game.isFinishing());
        assertEquals(1, durations.size());
    }

    @Test
    public void backFromInstallPermissionInstallsTheKeptAppAndLeaves() throws Exception {
        // Eight strings and then two ints are written in the order AppConfig.CREATOR reads them. A
        // wrong count or order shifts every later field.
        Parcel parcel = Parcel.obtain();
        for (String field : new String[]{"game1", "client1", "Game One", "com.example.kept", "http://download.example/kept.apk", null, null, "portrait"}) {
            parcel.writeString(field);
        }
        parcel.writeInt(0);
        parcel.writeInt(0);
        // Rewinding to position 0 is needed so createFromParcel reads from the start rather than
        // the end.
        parcel.setDataPosition(0);
        LetoActivity game = launchGame(startFunction("http://download.example/files/game1.zip", AppConfig.CREATOR.createFromParcel(parcel)).get()).get();
        // Creates an empty file at the path FileConfig derives from the apk URL, so a kept apk
        // exists when the game exits.
        assertTrue(new File(FileConfig.getApkFilePath(game, "http://download.example/kept.apk")).createNewFile());
        // While installs are not permitted, confirming on back opens the unknown-sources settings
        // screen and leaves the game running.
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);

        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(MResourceIds.id(game, "id", "leto_confirm")).performClick();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertFalse(game.isFinishing());

        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning from settings, even with RESULT_CANCELED, rechecks the permission. Since it is
        // now granted, the game starts the installer with the apk MIME type, finishes, and reports
        // one duration.
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("application/vnd.android.package-archive", shadowOf(game).getNextStartedActivity().getType());
        assertTrue(game.isFinishing());
        assertEquals(1, durations.size());
    }

    @Test
    public void leavingTheDownloadOpensNoGame() throws Exception {
        byte[] zip = gameZip();
        // left holds back the second half of the body until the test has left the download; served
        // signals that the handler has returned.
        CountDownLatch left = new CountDownLatch(1);
        CountDownLatch served = new CountDownLatch(1);
        server.handle("/files/slow/", ex -> {
            try (OutputStream out = ex.getResponseBody()) {
                // The full length is announced but only half the bytes are sent, so the download
                // stays in progress.
                ex.sendResponseHeaders(200, zip.length);
                out.write(zip, 0, zip.length / 2);
                out.flush();
                left.await();
                out.write(zip, zip.length / 2, zip.length - zip.length / 2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            } finally {
                served.countDown();
            }
        });
        ActivityController<FunctionActivity> function = startFunction("http://download.example/files/slow/game1.zip");
        ActivityController<LetoDownloadActivity> controller = startDownload(function.get());
        // FunctionActivity is paused and stopped, as it is while the download screen covers it.
        function.pause().stop();
        LetoDownloadActivity download = controller.get();
        ProgressBar bar = download.findViewById(MResourceIds.id(download, "id", "leto_progress_bar"));
        // Waiting for progress above 0 shows that part of the body has arrived.
        Poll.until(() -> bar.getProgress() > 0);
        download.onBackPressed();
        controller.destroy();
        // Returning to FunctionActivity after the download was left finishes it.
        function.restart().resume();
        assertTrue(function.get().isFinishing());
        // The rest of the body is released only after the download activity is destroyed. The test
        // then waits for the handler and sleeps so that any late result can be posted before the
        // looper is idled.
        left.countDown();
        served.await();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(download).getNextStartedActivity());
    }

    @Test
    public void integralTaskCloseReturnsTaskResult() {
        Intent intent = new Intent().putExtra("task_state", 4).putExtra("status", 2);
        IntegralDownloadTaskActivity task = Robolectric.buildActivity(IntegralDownloadTaskActivity.class, intent).setup().get();
        // Close finishes the activity with result code 64 and returns result 1 together with the
        // status extra that was passed in.
        task.findViewById(MResourceIds.id(task, "id", "leto_close")).performClick();
        assertTrue(task.isFinishing());
        assertEquals(64, shadowOf(task).getResultCode());
        Intent result = shadowOf(task).getResultIntent();
        assertEquals(1, result.getIntExtra("result", -1));
        assertEquals(2, result.getIntExtra("status", -1));
    }

    @Test
    public void lockScreenShowsTimeEachSecond() {
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity lock = controller.get();
        // Idling runs the work posted during setup; afterwards the activity is listed in
        // LockScreenRegistry.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockScreenRegistry.activities.contains(lock));
        // Clearing both texts makes the values checked after one second come from the tick rather
        // than from setup.
        lock.timeView.setText("");
        lock.dateView.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The time shows as two-digit hours and minutes, and the date must equal getDateText().
        assertTrue(lock.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(LockScreenActivity.getDateText(), lock.dateView.getText().toString());
        controller.destroy();
        // Destroying the activity removes it from the registry.
        assertFalse(LockScreenRegistry.activities.contains(lock));
    }

    private static final class MResourceIds {
        static int id(Context context, String type, String name) {
            // A resource is resolved from a "R.type.name" string through MResource rather than
            // through generated R fields.
            return com.pelnefen.game.base.util.MResource.getIdByName(context, "R." + type + "." + name);
        }
    }
}
