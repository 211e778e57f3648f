/*
 * Test shadow for the Bugly crash report SDK (CrashReport), set for every test in
 * robolectric.properties: a crash service is not reached from the tests. It reports nothing and
 * records each call it is given, as a line in calls.
 */
package standin;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(CrashReport.class)
public class ShadowCrashReport {
    /** The calls, in order, e.g. "init appId channel=google debug=false", "userId id". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
        calls.add("init " + appId + " channel=" + strategy.getAppChannel() + " debug=" + debug);
    }

    @Implementation
    protected static void setUserId(String userId) {
        calls.add("userId " + userId);
    }
}
