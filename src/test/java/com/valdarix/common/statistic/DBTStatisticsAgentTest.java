/*
 * Tests DBTStatisticsAgent's path for storing and uploading events, and the upgrade of its
 * database. Events are written to a SQLite table through StatisticsDbHelper, and rows with status
 * 1 are read back. Without a network, rows stay unsent. With a failing server, or one that answers
 * with an error code, rows get a batch id but stay. Once the server accepts a report, the rows are
 * deleted, and the upload body shows the merged counts. The upgrade test builds the older schemas
 * at versions 1 and 2.
 */
package com.valdarix.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.VolleySingleton;
import standin.Poll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import standin.CommonEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTStatisticsAgentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<StatisticsEntity> rows() {
        // The helper is opened separately and given its database and DAO through attach, then
        // reads up to 100 rows with status 1.
        StatisticsDbHelper helper = new StatisticsDbHelper(app, null);
        helper.attach(helper.getWritableDatabase(), new StatisticsDao());
        return helper.queryByStatusLimit(1, 100);
    }

    /** This test's rows (other tests' events may land in the same agent). */
    private List<StatisticsEntity> mine() {
        // Label "7" marks this test's rows.
        return rows().stream().filter(r -> "7".equals(r.getLabel())).collect(Collectors.toList());
    }

    @Test
    public void eventsAreKeptUntilTheServerAnswersThenUploadedAndDeleted() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // The real network info is saved for later. A null active network makes the device
            // appear offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            DBTStatisticsAgent.init(app, VolleySingleton.getInstance(app).getRequestQueue(), Executors.newCachedThreadPool());
            DBTStatisticsAgent.onEvent("level_start", "7");
            DBTStatisticsAgent.onEvent("level_start", "7");
            // The two identical level_start events are expected to merge into one row with times
            // 2, which with the duration row gives two rows.
            DBTStatisticsAgent.onEventDuration("play_time", "7", 1500);
            DBTStatisticsAgent.instance().startRun(app);

            // No network: written to the database, not sent.
            Poll.until(() -> mine().size() == 2);
            // upid null shows that a row has never been sent.
            assertTrue(mine().stream().allMatch(r -> r.getUpid() == null));

            // A failing server: sent (batch id set) and kept.
            server.failing = true;
            shadowOf(cm).setActiveNetworkInfo(network);
            Poll.until(() -> mine().stream().allMatch(r -> r.getUpid() != null));
            // The extra 500 ms gives a wrong delete time to happen before the row count is
            // checked.
            long failed = System.currentTimeMillis() + 500;
            Poll.until(() -> System.currentTimeMillis() > failed);
            assertEquals(2, mine().size());

            // A server that answers with an error code (here 500): kept.
            int sent = CommonEndpoints.requests.size();
            // Makes the report endpoint answer with error code 500 instead of failing outright.
            CommonEndpoints.refuseReports = 500;
            server.failing = false;
            // Waits for a new request, so the check that follows covers a reply to it.
            Poll.until(() -> CommonEndpoints.requests.size() > sent);
            long refused = System.currentTimeMillis() + 500;
            Poll.until(() -> System.currentTimeMillis() > refused);
            assertEquals(2, mine().size());

            // The server answers: uploaded, then deleted.
            CommonEndpoints.refuseReports = null;
            Poll.until(() -> mine().isEmpty());
            String upload = CommonEndpoints.requests.stream().filter(r -> r.contains("\"level_start\"")).findFirst().get();
            // The upload starts with appId set to the app key and carries the merged count and the
            // 1500 duration.
            assertTrue(upload, upload.startsWith("/eventUp/report.do {\"appId\":\"5a1b2c3d4e5f6a7b8c9d0e1f\"")
                    && upload.contains("\"label\":\"7\",\"times\":2") && upload.contains("\"du\":1500"));
        } finally {
            // Reset in finally, so later tests get a server that accepts reports.
            CommonEndpoints.refuseReports = null;
            server.stop();
        }
    }

    @Test
    public void databaseOfVersionOneOrTwoIsUpgraded() {
        for (int version = 1; version <= 2; version++) {
            // Deleted first, so each version starts from an empty file.
            app.deleteDatabase("dbt_statistic.db");
            SQLiteDatabase old = app.openOrCreateDatabase("dbt_statistic.db", Context.MODE_PRIVATE, null);
            old.execSQL("CREATE TABLE STATISTICS_BEAN (UUID TEXT PRIMARY KEY NOT NULL, EVENT TEXT, LABEL TEXT,"
                    + " TIMES INTEGER, DU INTEGER, DATE TEXT, TSTAMP INTEGER, STATUS INTEGER"
                    + (version == 2 ? ", UPID TEXT)" : ")"));
            old.execSQL("INSERT INTO STATISTICS_BEAN (UUID, EVENT, STATUS) VALUES ('old', 'e', 1)");
            // The stored version sets the point from which the helper upgrades when it opens the
            // file.
            old.setVersion(version);
            old.close();

            List<StatisticsEntity> rows = rows();
            assertEquals(1, rows.size());
            assertEquals("e", rows.get(0).getEvent());
            // The old row survives the upgrade, with a null ver.
            assertNull(rows.get(0).getVer());
            StatisticsDbHelper helper = new StatisticsDbHelper(app, null);
            helper.attach(helper.getWritableDatabase(), new StatisticsDao());
            helper.insertOrReplaceInTx(Arrays.asList(new StatisticsEntity("new", "e2", null, 1, 0L, "20260801", 0L, 1, "up", "1.0")));
            // A new row written after the upgrade keeps its ver, and a query excluding version 2.0
            // returns it first.
            assertEquals("1.0", helper.queryByStatusAndVersionNot(1, 10, "2.0").get(0).getVer());
        }
    }
}
