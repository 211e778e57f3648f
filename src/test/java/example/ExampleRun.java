/*
 * Runs the host app's startup, online config sync and event upload against the StandInServer,
 * polling the main looper at each step until the server has answered. The served config is filled
 * before the server starts, so the first sync already carries eventfreq and g_startAFDelayTime.
 * The upload is confirmed by searching the request bodies the endpoints recorded.
 */
package example;

import standin.Poll;
import com.valdarix.common.UserApp;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CommonEndpoints;
import standin.StandInServer;

/**
 * The host app's part, under Robolectric with the stand-in server running: the app (UserApp)
 * starts, the online config syncs, an event is reported and uploaded. It prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // These values are put into CommonEndpoints.config before the server starts; the config
        // check below polls until eventfreq is no longer empty.
        CommonEndpoints.config.put("eventfreq", "3");
        CommonEndpoints.config.put("g_startAFDelayTime", "4");
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() {
        // With no application named in a Config annotation, the app comes from the manifest, and
        // the cast requires it to be a UserApp.
        UserApp app = (UserApp) UserApp.curApp();
        System.out.println("App started: " + app.getClass().getName() + ", app key " + UserApp.getAppKey(app)
                + ", channel " + UserApp.getAppChannel() + ", version " + UserApp.getVersionName(app));

        Poll.until(() -> !DBTOnlineConfigAgent.getConfigParams("eventfreq").isEmpty());
        System.out.println("Online config synced: eventfreq=" + DBTOnlineConfigAgent.getConfigParams("eventfreq")
                + ", g_startAFDelayTime=" + DBTOnlineConfigAgent.getConfigParams("g_startAFDelayTime"));

        DBTStatisticsAgent.onEvent("example_level_start", "1");
        // Reports a timed event of 42000 alongside the plain event; only the plain event's name is
        // searched for in the upload.
        DBTStatisticsAgent.onEventDuration("example_play", "1", 42000);
        DBTStatisticsAgent.instance().startRun(app);
        // Polls until a recorded request contains the event name, so the report must have been
        // sent after startRun, not just queued.
        Poll.until(() -> CommonEndpoints.requests.stream().anyMatch(r -> r.contains("example_level_start")));
        String upload = CommonEndpoints.requests.stream().filter(r -> r.contains("example_level_start")).findFirst().get();
        System.out.println("Event reported and uploaded; the server decoded: " + upload);
    }
}
