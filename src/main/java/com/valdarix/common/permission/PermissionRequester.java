/*
 * Asks the given Activity for the permissions PermissionProvider lists that are not yet granted,
 * using the fixed request code 1000. Results go to the activity's onRequestPermissionsResult. When
 * nothing is missing, onAllGranted runs, and here it does nothing.
 */
package com.valdarix.common.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * PermissionRequester请求权限
 */

public class PermissionRequester {

    private Activity activity;
    private PermissionCallback callback;

    public PermissionRequester(@NonNull Activity activity) {
        this.activity = activity;

        //权限回调
        callback = new PermissionCallback() {

            @Override
            public String[] getPermissions() {
                return PermissionProvider.getRequiredPermissions();
            }

            @Override
            public void onAllGranted() {

            }

            @Override
            public int getRequestCode() {
                return 1000;
            }
        };
    }

    /**
     * 请求权限
     */
    public void requestIfNeeded() {
        String[] permissions = PermissionUtils.filterDeniedPermissions(activity, callback.getPermissions());
        // A null result means every permission is granted or the device is below API 23; both take
        // the onAllGranted branch.
        if (permissions != null && permissions.length > 0) {
            PermissionUtils.requestPermissions(activity, permissions, callback.getRequestCode());
        } else {
            callback.onAllGranted();
        }
    }
}
