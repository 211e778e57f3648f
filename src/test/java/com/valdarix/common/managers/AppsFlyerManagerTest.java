/*
 * Tests DBTAFManagerImp's AppsFlyer reporting. Each test seeds the stored online time and the
 * stored IMEI-check flag, calls init, and reads the strings that ShadowAppsFlyerLib records. With
 * 300 s stored, AF starts at once. With 0, it waits for a customer user id until an online-time
 * callback arrives. The static call list and the static intersClickNum counter are shared state,
 * so both are reset before each test.
 */
package com.valdarix.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTOnlineTimeCallback;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import standin.ShadowAppsFlyerLib;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppsFlyerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> af = ShadowAppsFlyerLib.calls;

    @Before
    public void clear() {
        af.clear();
        // The static click counter would otherwise carry clicks over from an earlier test and
        // shift the click levels that must land at exact counts.
        AppsFlyerManager.intersClickNum = 0;
    }

    /** AF set up with this much online time and the IMEI check's stored result (0: not checked yet). */
    private DBTAFManagerImp init(long liveTime, int imeiFlag) {
        // Both values are written before init because init reads them to choose its mode.
        SharedPreferencesUtil.setLong(app, DBTOnlineTimeAgent.SP_KEY_LIVETIME, liveTime);
        SharedPreferencesUtil.setInt(app, "dbt_appsflyer_error_imei_user", imeiFlag);
        DBTAFManagerImp manager = new DBTAFManagerImp();
        manager.init(app);
        return manager;
    }

    private DBTOnlineTimeCallback lastTimeCallback() {
        List<DBTOnlineTimeCallback> callbacks = DBTOnlineTimeAgent.instance().timeCallbcks;
        // Each init adds a callback to the agent's list, so the last one belongs to the most
        // recently created manager.
        return callbacks.get(callbacks.size() - 1);
    }

    private List<String> events() {
        // Recorded events look like "event <name> ...", and this keeps the second space-separated
        // token, which is the event name.
        return af.stream().filter(c -> c.startsWith("event ")).map(c -> c.split(" ")[1]).collect(Collectors.toList());
    }

    @Test
    public void immediateModeReportsTimeLevelsDurationsAndDayStarts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("490154203237518");
        // With the permission granted, an IMEI present and flag 0, init runs the IMEI check, and
        // the test expects 1 to be stored as the passed result.
        DBTAFManagerImp manager = init(300, 0);
        assertTrue(af.containsAll(List.of("init ", "start")));
        assertEquals(1, SharedPreferencesUtil.getInt(app, "dbt_appsflyer_error_imei_user", 0));

        // AppUserTimeConfig.json: phone, 5 minutes -> level 1.
        lastTimeCallback().onLiveTimeSave(300L, 20);
        // 300 s on a phone reaches level 1. liveTimeUpedCount "1" records that level 1 has already
        // been sent.
        assertEquals(List.of("af_level_achieved", "time_level_1"), events());
        assertEquals("1", SharedPreferencesUtil.getString(app, "liveTimeUpedCount", ""));

        af.clear();
        manager.onEventDurationByAppsflyer(app, "PLAYTIME", "level3_olvn_2", 125000);
        // The test expects the label to be cut at its first underscore ("level3"), joined to the
        // event with "&&", and the duration of 125000 to be reported as af_revenue=1.25.
        assertTrue(af.get(0), af.get(0).startsWith("event PLAYTIME&&level3 ") && af.get(0).contains("af_revenue=1.25"));

        af.clear();
        // The first play time is stored in seconds, three days back. Of the two calls, only one
        // may produce day_3_start.
        long threeDaysAgo = System.currentTimeMillis() / 1000 - 3 * 24 * 3600;
        SharedPreferencesUtil.setLong(app, "dbt_first_play_time", threeDaysAgo);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.onEventNextDayStartByAppsflyer(activity);
        manager.onEventNextDayStartByAppsflyer(activity);
        assertEquals(List.of("day_3_start"), events());

        assertEquals("abc", manager.getBase64Decode(manager.getBase64Encode("abc")));
        // Input that cannot be decoded yields an empty string rather than an exception.
        assertEquals("", manager.getBase64Decode("not an encoded key"));
    }

    @Test
    public void delayedModeWaitsForOnlineTimeAndFiltersHoldAfBack() {
        // A stored time of 0 with the check passed (flag 1) puts AF in waiting mode, so an ad
        // click before start sends nothing.
        DBTAFManagerImp manager = init(0, 1);
        assertTrue(af.contains("waitForCustomerUserId true"));
        manager.onEventByAds(app, AppsFlyerManager.ACTION_LABEL_INTERS);
        assertTrue(events().isEmpty());
        SharedPreferencesUtil.setLong(app, DBTOnlineTimeAgent.SP_KEY_LIVETIME, 240);
        // The callback arrives after 240 s have been saved, which triggers customerIdAndStart. Ad
        // clicks after that are reported.
        lastTimeCallback().onLiveTimeSave(240L, 20);
        assertTrue(af.stream().anyMatch(c -> c.startsWith("customerIdAndStart ")));
        manager.onEventByAds(app, AppsFlyerManager.ACTION_LABEL_INTERS);
        assertTrue(events().contains("inters_click"));

        // A failed IMEI check keeps AF from starting.
        af.clear();
        // Flag 2 is the stored failed result of the IMEI check.
        manager = init(300, 2);
        assertFalse(af.contains("start"));
        manager.onEventByAds(app, AppsFlyerManager.ACTION_LABEL_VIDEO);
        assertTrue(events().isEmpty());

        // On a pad: the pad filter, and the pad items (10 minutes -> level 1).
        RuntimeEnvironment.setQualifiers("+large");
        SharedPreferencesUtil.setInt(app, AppsFlyerManager.sp_dbt_appsflyer_pad_filtered, 2);
        init(600, 1);
        assertFalse(af.contains("start"));
        SharedPreferencesUtil.setInt(app, AppsFlyerManager.sp_dbt_appsflyer_pad_filtered, 1);
        init(600, 1);
        assertTrue(af.contains("start"));
        af.clear();
        lastTimeCallback().onLiveTimeSave(600L, 20);
        // On a pad, 600 s is needed for level 1, twice the phone's 300 s.
        assertEquals(List.of("af_level_achieved", "time_level_1"), events());
    }

    @Test
    public void clickLevelsAreHitOnlyAtTheExactCounts() {
        DBTAFManagerImp manager = init(300, 1);
        // Eleven clicks hit only four level counts, yet each click is still counted in the stored
        // total of 11.
        for (int i = 0; i < 11; i++) {
            manager.onEventByAds(app, AppsFlyerManager.ACTION_LABEL_INTERS);
        }
        List<String> levels = events().stream().filter(e -> e.contains("_level_")).collect(Collectors.toList());
        assertEquals(List.of("inters_click_level_1", "inters_click_level_2", "inters_click_level_3", "inters_click_level_4"), levels);
        assertEquals(11, SharedPreferencesUtil.getInt(app, AppsFlyerManager.SP_EVENT_LABEL_INTERS, 0));
    }
}
