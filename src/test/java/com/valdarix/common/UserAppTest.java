/*
 * A single Robolectric test that runs without an application override, so curApp() is expected to
 * be a UserApp whose start has already run. It checks the app key and channel, the manager
 * proxies, the calls recorded by the AppsFlyer and crash-report shadows, the online config fetched
 * from the server, and the tracking of the top activity and the background state.
 */
package com.valdarix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTBuglyManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

import standin.CommonEndpoints;
import standin.Poll;
import standin.ShadowAppsFlyerLib;
import standin.ShadowCrashReport;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserAppTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The shadows' call lists are cleared here, before the application for the test is
        // created, so the calls the test sees come from UserApp's own start.
        ShadowAppsFlyerLib.calls.clear();
        ShadowCrashReport.calls.clear();
        // Put into the server's config before the server starts, so the config request made during
        // start can return g_startTest=on.
        CommonEndpoints.config.put("g_startTest", "on");
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startSetsTheSdkGoing() {
        UserApp app = (UserApp) UserApp.curApp();
        // The app key and channel must match what the server later sees as dbtid and chnl.
        assertEquals("5a2152cb1fd1ba6c7a63fbdd", UserApp.getAppKey(app));
        assertEquals("google", UserApp.getAppChannel());

        // The managers are registered and started; AF waits (no online time yet).
        assertTrue(Proxy.isProxyClass(DBTClient.getManager(DBTAFManager.class).getClass()));
        assertTrue(Proxy.isProxyClass(DBTClient.getManager(DBTBuglyManager.class).getClass()));
        assertTrue(ShadowAppsFlyerLib.calls.contains("waitForCustomerUserId true"));
        assertTrue(ShadowCrashReport.calls.contains("init a1b2c3d4e5 channel=google debug=false"));

        // The online config comes from the server.
        Poll.until(() -> "on".equals(DBTOnlineConfigAgent.getConfigParams("g_startTest")));
        // The request body logged by the server must carry the app key as dbtid and the channel as
        // chnl.
        assertTrue(CommonEndpoints.requests.stream().anyMatch(r -> r.startsWith("/opsQry/query.do")
                && r.contains("\"dbtid\":\"5a2152cb1fd1ba6c7a63fbdd\"") && r.contains("\"chnl\":\"google\"")));

        // Top activity and background.
        assertTrue(UserApp.isBackground());
        // setup() drives the activity through create to resume, which makes it the top activity
        // and takes the app out of the background.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), UserApp.getTopAct());
        assertFalse(UserApp.isBackground());
        // Once the only activity is paused, stopped and destroyed, the app counts as background
        // again and no top activity is kept.
        controller.pause().stop().destroy();
        assertTrue(UserApp.isBackground());
        assertNull(UserApp.getTopAct());
    }
}
