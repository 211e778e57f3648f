package com.valdarix.common.permission;

/**
 * 权限申请回调
 */

public interface PermissionCallback {

    /**
     * 没有需要申请的权限时回调
     */
    void onAllGranted();

    /**
     * @return 权限申请的requestCode
     */
    int getRequestCode();

    /**
     * @return 需要申请的权限列表
     */
    String[] getPermissions();
}
