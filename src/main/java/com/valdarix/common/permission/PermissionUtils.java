/*
 * Runtime permission helpers that act only on Android 6.0 (API 23) and above. Below that,
 * requestPermissions does nothing and filterDeniedPermissions returns null, which callers read as
 * nothing to request.
 */
package com.valdarix.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtils {

  /**
   * 请求权限，结果回调到{@link Activity#onRequestPermissionsResult(int, String[], int[])}
   */
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      activity.requestPermissions(permissions, requestCode);
    }
  }

  /**
   * 过滤出还未授权的的权限
   *
   * @return null - 没有需要申请的权限
   */
  public static String[] filterDeniedPermissions(Context context, String[] permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ArrayList<String> permissionList = new ArrayList<>();
      for (String permission : permissions) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
          permissionList.add(permission);
        }
      }
      if (permissionList.size() > 0) {
        String[] targetArray = new String[permissionList.size()];
        permissionList.toArray(targetArray);
        return targetArray;
      }
    }
    // Null also comes back when every permission is granted or the input is empty. A null array
    // throws NullPointerException on API 23 and above.
    return null;
  }
}
