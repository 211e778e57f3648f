/*
 * Checks the order in which NotchHelper picks a notch implementation. It starts on a device that
 * matches every vendor, then removes one vendor's marker at a time and rebuilds the singleton. The
 * picks run Huawei (by manufacturer), then MIUI, vivo FtFeature and Oppo (by system properties),
 * then the framework cutout on SDK 28 and up, and DefaultNotch below it. Each pick is checked for
 * its class and for the height and notch answers it gives for the activity's window.
 */
package com.vallavan.lib.leto.utils.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.impl.CutoutNotch;
import com.vallavan.lib.leto.utils.notch.impl.DefaultNotch;
import com.vallavan.lib.leto.utils.notch.impl.FtFeatureNotch;
import com.vallavan.lib.leto.utils.notch.impl.HuaweiNotch;
import com.vallavan.lib.leto.utils.notch.impl.MiuiNotch;
import com.vallavan.lib.leto.utils.notch.impl.OppoNotch;
import com.vallavan.lib.leto.utils.notch.util.NotchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotchHelperTest {
    private Window window;

    /** A new helper (it is a singleton that picks once), asked for the height; returns the pick. */
    private Class<?> pick(boolean notch, int height) {
        // Clearing the static instance makes getInstance choose again. NotchUtil.enabled is reset
        // to false so the assertion shows that getInstance turns it back on.
        ReflectionHelpers.setStaticField(NotchHelper.class, "instance", null);
        NotchUtil.enabled = false;
        NotchHelper helper = NotchHelper.getInstance();
        assertTrue(NotchUtil.enabled);
        assertEquals(height, helper.getNotchHeight(window));
        assertEquals(notch, helper.hasNotch(window));
        return ReflectionHelpers.getField(helper, "impl").getClass();
    }

    @Test
    public void picksTheVendorsInOrderAndAnswersTheirHeights() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = activity.getWindow();
        // The platform status bar height is the height the MIUI and Oppo picks are expected to
        // report, so it must be positive for those checks to mean anything.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        // a device that matches every vendor
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        ShadowSystemProperties.override("ro.vivo.os.version", "3.0");
        ShadowSystemProperties.override("ro.build.version.opporom", "V7.0");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);

        // Huawei's own class gives the size (the test's HwNotchSizeUtil: 100 x 80)
        assertEquals(HuaweiNotch.class, pick(true, 80));
        // The Huawei pick answers false to hasNotchConfig, while the Oppo pick below answers true.
        assertFalse(NotchHelper.getInstance().hasNotchConfig(window));
        ShadowBuild.setManufacturer("unknown");
        assertEquals(MiuiNotch.class, pick(true, statusBar));
        // Emptying the MIUI version name is what drops the MIUI pick; ro.miui.notch stays set and
        // no longer matters.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");
        // vivo's FtFeature class is missing here: no notch
        assertEquals(FtFeatureNotch.class, pick(false, 0));
        ShadowSystemProperties.override("ro.vivo.os.version", "");
        assertEquals(OppoNotch.class, pick(true, statusBar));
        assertTrue(NotchHelper.getInstance().hasNotchConfig(window));
        ShadowSystemProperties.override("ro.build.version.opporom", "");
        // Android 9+ without a vendor: the framework's cutout spec, empty here
        assertEquals(CutoutNotch.class, pick(false, 0));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 27 to reach the default pick. It is restored in finally so later
        // tests in the same process see the real level even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            assertEquals(DefaultNotch.class, pick(false, 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
