/*
 * Checks that PermissionRequester.requestIfNeeded asks only for permissions that are not granted.
 * With READ_PHONE_STATE denied, the last request lists exactly that permission under request code
 * 1000. With the permission granted, no request is made.
 */
package com.valdarix.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {

    @Test
    public void asksForTheMissingPermissionsOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The permission is denied on the application, which is what the requester's check reads.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        new PermissionRequester(activity).requestIfNeeded();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // The test pins the request code at 1000.
        assertEquals(1000, request.requestCode);

        // A new activity, so no request from the first check is seen.
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new PermissionRequester(granted).requestIfNeeded();
        // With nothing missing, the activity records no permission request at all.
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
