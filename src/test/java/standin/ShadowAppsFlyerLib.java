/*
 * Test shadow for the AppsFlyer SDK's tracker (AppsFlyerLib), set for every test in
 * robolectric.properties: an ad attribution service is not reached from the tests. It sends
 * nothing and records each call it is given, as a line in calls.
 */
package standin;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(AppsFlyerLib.class)
public class ShadowAppsFlyerLib {
    /** The calls, in order, e.g. "init devKey", "start", "event name {up=1}". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @RealObject
    private AppsFlyerLib realLib;

    @Implementation
    protected AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        calls.add("init " + devKey);
        return realLib;
    }

    @Implementation
    protected void waitForCustomerUserId(boolean wait) {
        calls.add("waitForCustomerUserId " + wait);
    }

    @Implementation
    protected void startTracking(Application app) {
        calls.add("start");
    }

    @Implementation
    protected void setCustomerIdAndTrack(String customerUserId, Context context) {
        calls.add("customerIdAndStart " + customerUserId);
    }

    @Implementation
    protected void setCollectIMEI(boolean collect) {
        calls.add("collectIMEI " + collect);
    }

    @Implementation
    protected void setCollectAndroidID(boolean collect) {
        calls.add("collectAndroidId " + collect);
    }

    @Implementation
    protected void trackEvent(Context context, String eventName, Map<String, Object> values) {
        calls.add("event " + eventName + " " + new TreeMap<>(values));
    }
}
