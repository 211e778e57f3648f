/*
 * Tests the static DBTClient manager registry. Registering a class name for an interface makes
 * getManager return a Proxy that forwards to an instance of that class, and the first registration
 * is kept. With no usable registration, the registry falls back to the interface's name with
 * "Test" appended. Interfaces with no fallback, and types that are not interfaces, are refused
 * with IllegalArgumentException. The registry is shared across the process, so the test
 * unregisters before and after its checks.
 */
package com.valdarix.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBTClientTest {

    /** A channel's pay manager, as the game would name it. */
    public static class ChannelPay extends DBTPayManagerTest {
        /**
         * Static, because the proxy creates its own instance and the test cannot reach it to read
         * a field.
         */
        static int resumes;

        @Override
        public void resume(android.app.Activity activity) {
            resumes++;
        }
    }

    @Test
    public void registryProxiesTheNamedClassFallsBackToTestAndRefusesNonInterfaces() {
        // Clears any earlier registration, since a later registration would not replace it.
        DBTClient.unregisterManager(DBTPayManager.class);
        DBTClient.registerManager(DBTPayManager.class, ChannelPay.class.getName());
        DBTPayManager pay = DBTClient.getManager(DBTPayManager.class);
        // Only the proxy is seen; the resume count shows the call reached a ChannelPay.
        assertTrue(Proxy.isProxyClass(pay.getClass()));
        ChannelPay.resumes = 0;
        pay.resume(null);
        assertEquals(1, ChannelPay.resumes);
        // The first registration stays.
        DBTClient.registerManager(DBTPayManager.class, DBTPayManagerTest.class.getName());
        assertSame(pay, DBTClient.getManager(DBTPayManager.class));

        // Unregistered, or registered under a missing class: the <iface>Test fallback.
        DBTClient.unregisterManager(DBTPayManager.class);
        DBTClient.registerManager(DBTPayManager.class, "com.valdarix.common.managers.NoSuchPayManager");
        // A class name that cannot be loaded falls back to DBTPayManagerTest, returned directly
        // rather than wrapped in a proxy.
        assertEquals(DBTPayManagerTest.class, DBTClient.getManager(DBTPayManager.class).getClass());
        DBTClient.unregisterManager(DBTPayManager.class);

        // No Test class to fall back to, and classes that are no interface, are refused.
        DBTClient.unregisterManager(DBTBuglyManager.class);
        assertThrows(IllegalArgumentException.class, () -> DBTClient.getManager(DBTBuglyManager.class));
        // Types that are not interfaces are refused both when getting a manager and when
        // registering one.
        assertThrows(IllegalArgumentException.class, () -> DBTClient.getManager(DBTPayManagerTest.class));
        assertThrows(IllegalArgumentException.class,
                () -> DBTClient.registerManager(DBTPayManagerTest.class, ChannelPay.class.getName()));
    }
}
