/*
 * Copies the permission set from the ReplaceManagerTemplate singleton into an array in the set's
 * iteration order; an empty set gives an empty array.
 */
package com.valdarix.common.permission;

import com.valdarix.common.ReplaceManagerTemplate;

import java.util.Set;

/**
 * 权限提供类，从ReplaceManagerTemplate获取所有需要的权限
 */

public class PermissionProvider {

  public static String[] getRequiredPermissions() {
    Set<String> permissions = ReplaceManagerTemplate.getInstance().getPermissions();

    String[] permissionArray = new String[permissions.size()];
    permissions.toArray(permissionArray);
    return permissionArray;
  }
}
