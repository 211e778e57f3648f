/*
 * Robolectric tests that drive YikeApiUtil's request methods against a StandInServer, which is
 * started before each test and stopped after it. Each call gets an Answer callback that records
 * either the decoded data or the failure code and message, and the test polls until that callback
 * has fired. setUp clears the kept login, so the first call that needs a login has to fetch user
 * info from the server. The tests cover plain GETs, login-dependent calls with token renewal,
 * encrypted posts with a refused repeat award and a coin exchange, signed score reports, and
 * server failures.
 */
package com.pelnefen.game.cgc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.model.YikeScoreReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CgcEndpoints;
import standin.StandInServer;
import standin.Poll;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YikeApiUtilTest {
    private StandInServer server;
    private Context context;

    /** Keeps what the call answers: the decoded data or the failure. */
    private static class Answer extends HttpCallbackDecode<JsonElement> {
        /**
         * Set after the payload fields in both callbacks, so the poll in await ends once either
         * callback has run.
         */
        boolean done;
        JsonElement data;
        String code;
        String message;

        Answer(Context context) {
            super(context, JsonElement.class);
        }

        @Override
        public void onDataSuccess(JsonElement data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(String code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        JsonObject await() {
            Poll.until(() -> done);
            // Returns null for a failure and for array data such as news or tasks. Those tests
            // read data directly as an array instead.
            return data == null || !data.isJsonObject() ? null : data.getAsJsonObject();
        }
    }

    private Answer answer() {
        return new Answer(context);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Clears the guid and token and sets the expiry to 0, so no test inherits a login from an
        // earlier one.
        LetoCGC.setLoginInfo(null, null, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsIsAPlainGetWithTheCommonParams() throws Exception {
        Answer news = answer();
        YikeApiUtil.requestNews(context, news);
        news.await();
        // News data is a JSON array, and the server echoes the request's common params in its
        // first item.
        JsonObject item = news.data.getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(context.getPackageName(), item.get("packageName").getAsString());
        assertEquals("google", item.get("channel").getAsString());
    }

    @Test
    public void callNeedingLoginFetchesUserInfoFirst() throws Exception {
        Answer ranks = answer();
        YikeApiUtil.requestRanks(context, true, 1, 5, ranks);
        JsonObject data = ranks.await();
        // The guid kept after the call is the one stored by the user-info fetch, and the server
        // echoes it back in the ranks data.
        String guid = LetoCGC.getCGCGuid();
        assertEquals(guid, data.get("guid").getAsString());
        // The true argument reaches the server as dayType "today".
        assertEquals("today", data.get("dayType").getAsString());
        assertEquals(5, data.get("pageSize").getAsInt());

        // an expired token is dropped and fetched anew before the call
        LetoCGC.setLoginInfo(guid, "expired", System.currentTimeMillis() - 1);
        Answer tasks = answer();
        YikeApiUtil.requestTasks(context, tasks);
        tasks.await();
        assertEquals(2, tasks.data.getAsJsonArray().size());
        // The token kept after the call must be a new one, not the expired one set above.
        assertNotEquals("expired", LetoCGC.getYikeToken());
    }

    @Test
    public void encryptedPostDecodesToTheBeanOnTheServer() throws Exception {
        Answer award = answer();
        YikeApiUtil.getTaskAward(context, "daily_play", award);
        JsonObject data = award.await();
        assertEquals("daily_play", data.get("taskCode").getAsString());
        assertEquals(100, data.get("gameCoinOne").getAsInt());

        Answer again = answer();
        YikeApiUtil.getTaskAward(context, "daily_play", again);
        again.await();
        // A second award for the same task code is refused with 409, because the server keeps its
        // state for as long as one server run lasts.
        assertEquals("409", again.code);

        // 100 coin one buys 1 coin two; encodeDirect's exchange then takes it
        Answer recharge = answer();
        YikeApiUtil.rechargeByCoin(context, "coinTwo", 1, recharge);
        assertEquals(1, recharge.await().get("gameCoinTwo").getAsInt());
        Answer exchange = answer();
        YikeApiUtil.subCoinTwo(context, 1, exchange);
        assertEquals(0, exchange.await().get("gameCoinTwo").getAsInt());
    }

    @Test
    public void scoreReportIsSignedWithTheGameKey() throws Exception {
        LetoCGC.setLastMatchedGameId("g7");
        Answer report = answer();
        YikeApiUtil.reportScore(context, new YikeScoreReport("g7", 120), CgcEndpoints.CP_KEY, report);
        JsonObject data = report.await();
        // The test expects the requestId to start with "mgc" followed by the game id set through
        // setLastMatchedGameId.
        assertTrue(data.get("requestId").getAsString().startsWith("mgcg7"));
        assertEquals(120, data.get("best").getAsInt());

        Answer forged = answer();
        YikeApiUtil.reportScore(context, new YikeScoreReport("g7", 999), "wrong key", forged);
        forged.await();
        // A report signed with the wrong key is rejected with 403, and no data reaches the
        // callback.
        assertEquals("403", forged.code);
        assertNull(forged.data);
    }

    @Test
    public void serverFailureReachesOnFailure() throws Exception {
        // With failing set, every request fails; news gets the server's 500 directly.
        server.failing = true;
        Answer news = answer();
        YikeApiUtil.requestNews(context, news);
        news.await();
        assertEquals("500", news.code);

        // with no login kept, the failed user info fails the call
        Answer tasks = answer();
        YikeApiUtil.requestTasks(context, tasks);
        tasks.await();
        // The code is 1001, not the server's 500, because the user-info step fails before the
        // tasks request is made.
        assertEquals("1001", tasks.code);
        assertNull(tasks.data);
    }
}
