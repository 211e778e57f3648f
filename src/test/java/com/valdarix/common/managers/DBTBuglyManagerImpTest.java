/*
 * Calls initBugly and compares the strings ShadowCrashReport records: an init line with the app
 * id, channel and debug flag, then a userId line. Without READ_PHONE_STATE the user id is the
 * ANDROID_ID. With the permission and an IMEI set, the IMEI is used. An empty or null app id
 * records nothing.
 */
package com.valdarix.common.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.ShadowCrashReport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTBuglyManagerImpTest {

    @Test
    public void initReachesBuglyWithChannelAndUserIdAndAnEmptyIdSkips() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowCrashReport.calls.clear();
        // ANDROID_ID is set so that the user id used without the phone permission is known.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2");
        new DBTBuglyManagerImp().initBugly(app, "bugly-1");
        assertEquals(List.of("init bugly-1 channel=google debug=false", "userId a1d2"), ShadowCrashReport.calls);

        ShadowCrashReport.calls.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("490154203237518");
        new DBTBuglyManagerImp().initBugly(app, "bugly-1");
        // Index 1 is the userId line, which follows the init line.
        assertEquals("userId 490154203237518", ShadowCrashReport.calls.get(1));

        ShadowCrashReport.calls.clear();
        new DBTBuglyManagerImp().initBugly(app, "");
        new DBTBuglyManagerImp().initBugly(app, null);
        // Neither the empty nor the null app id records an init or a userId.
        assertEquals(List.of(), ShadowCrashReport.calls);
    }
}
