/*
 * Chooses one NotchSupport implementation for the running device and forwards notch queries to it
 * through the shared singleton from getInstance. The first call to hasNotch, hasNotchConfig or
 * getNotchHeight runs initImpl. Below API 26 (O), initImpl always picks DefaultNotch. Otherwise it
 * asks NotchSystemUtil about the device, checking in a fixed order where the first match wins.
 * Later calls reuse the same impl, and hasNotch also keeps its latest answer in notchCached.
 */
package com.vallavan.lib.leto.utils.notch;

import android.view.Window;

import com.vallavan.lib.leto.utils.notch.core.NotchSupport;
import com.vallavan.lib.leto.utils.notch.impl.CutoutNotch;
import com.vallavan.lib.leto.utils.notch.impl.DefaultNotch;
import com.vallavan.lib.leto.utils.notch.impl.FtFeatureNotch;
import com.vallavan.lib.leto.utils.notch.impl.HuaweiNotch;
import com.vallavan.lib.leto.utils.notch.impl.MiuiNotch;
import com.vallavan.lib.leto.utils.notch.impl.OppoNotch;
import com.vallavan.lib.leto.utils.notch.util.NotchSystemUtil;
import com.vallavan.lib.leto.utils.notch.util.NotchUtil;

public class NotchHelper {
    /**
     * Read once when the class loads, then compared against O in initImpl.
     */
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Set only when initImpl leaves impl null. After that, hasNotch skips all work and returns the
     * cached false.
     */
    private boolean checkFailed;
    private NotchSupport impl;
    private boolean notchCached;
    private static NotchHelper instance;

    public static NotchHelper getInstance() {
        // Every call sets the shared NotchUtil flag to true, even when the instance already
        // exists.
        NotchUtil.enabled = true;
        // Double-checked creation: the outer test skips the lock once the instance exists. The
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (NotchHelper.class) {
                if (instance == null) {
                    instance = new NotchHelper();
                }
            }
        }
        return instance;
    }

    private NotchHelper() {
        this.impl = null;
    }

    public final boolean hasNotch(Window window) {
        // While not failed, the impl is asked again on every call, so notchCached holds the latest
        // answer rather than the first.
        if (!this.checkFailed) {
            if (this.impl == null) {
                this.initImpl();
            }
            if (this.impl == null) {
                this.checkFailed = true;
                this.notchCached = false;
            } else {
                this.notchCached = this.impl.hasNotch(window);
            }
        }
        return this.notchCached;
    }

    /**
     * Unlike hasNotch, nothing is cached here. A missing impl simply yields false.
     */
    public final boolean hasNotchConfig(Window window) {
        if (this.impl == null) {
            this.initImpl();
        }

        if (this.impl == null) {
            return false;
        } else {
            return this.impl.hasNotchConfig(window);
        }
    }

    /**
     * A missing impl yields 0, and the impl's answer is not cached.
     */
    public final int getNotchHeight(Window window) {
        if (this.impl == null) {
            this.initImpl();
        }

        if (this.impl == null) {
            return 0;
        } else {
            return this.impl.getNotchHeight(window);
        }
    }

    private void initImpl() {
        if (impl != null) {
            return;
        }

        // Below O no probing is done, and NotchSystemUtil.init is never called.
        if (sdkVersion < android.os.Build.VERSION_CODES.O) {
            impl = new DefaultNotch();
            return;
        }

        // init must run before the is* checks below. The order matters: a device that reports both
        // isMiui and isCutoutDevice gets MiuiNotch, because the first match wins.
        NotchSystemUtil.init();
        if (NotchSystemUtil.isHuawei()) {
            impl = new HuaweiNotch();
        } else if (NotchSystemUtil.isMiui()) {
            impl = new MiuiNotch();
        } else if (NotchSystemUtil.isFtFeatureDevice()) {
            impl = new FtFeatureNotch();
        } else if (NotchSystemUtil.isOppo()) {
            impl = new OppoNotch();
        } else if (NotchSystemUtil.isCutoutDevice()) {
            impl = new CutoutNotch();
        } else {
            impl = new DefaultNotch();
        }
    }

}
