/*
 * Tests DBTOnlineConfigAgent against StandInServer. updateOnlineConfig posts the app's identity
 * and version and stores the returned params, which getConfigParams then answers, with "" for
 * unknown keys. A failing server is retried. Each test gets its own server.
 */
package com.valdarix.common.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import standin.Poll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CommonEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTOnlineConfigAgentTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void updateFetchesStoresAndAnswersParams() {
        // Put into the server's config before the update, so the reply carries the key.
        CommonEndpoints.config.put("eventfreq", "5");
        DBTOnlineConfigAgent.init(RuntimeEnvironment.getApplication()).updateOnlineConfig("", "", "2.0");
        Poll.until(() -> "5".equals(DBTOnlineConfigAgent.getConfigParams("eventfreq")));
        // Unknown keys answer "" rather than null.
        assertEquals("", DBTOnlineConfigAgent.getConfigParams("noSuchKey"));
        String request = CommonEndpoints.requests.get(CommonEndpoints.requests.size() - 1);
        // The last logged request is this update, and it carries the app key as dbtid and the
        // version passed in.
        assertTrue(request, request.contains("\"dbtid\":\"5a1b2c3d4e5f6a7b8c9d0e1f\"") && request.contains("\"appVer\":\"2.0\""));
        // The server must have seen a CONNECT tunnel to port 443 for the config request.
        assertTrue(server.tunnels.contains("config.service.example:443"));
    }

    @Test
    public void failingServerIsRetried() throws Exception {
        CommonEndpoints.config.put("retried", "yes");
        server.failing = true;
        DBTOnlineConfigAgent.init(RuntimeEnvironment.getApplication()).updateOnlineConfig();
        // About a second of idling the main looper while the server fails. No value may be stored
        // during that time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Nothing from the failed attempts reached the stored params.
        assertEquals("", DBTOnlineConfigAgent.getConfigParams("retried"));
        server.failing = false;
        // The next try comes 5 s after the failed one.
        Poll.until(() -> "yes".equals(DBTOnlineConfigAgent.getConfigParams("retried")));
    }
}
