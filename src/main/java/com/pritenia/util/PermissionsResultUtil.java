/*
 * A singleton bridge that an activity calls from its permission and activity-result callbacks.
 * Each call reads the handler currently registered on lanrolor's PermissionsResultUtil and, when
 * one is set, forwards the arguments unchanged.
 */
package com.pritenia.util;

import android.content.Intent;

import com.lanrolor.permissions.PermissionsResult;

public class PermissionsResultUtil {
  /**
   * The class holds no state of its own, so every caller reaches whatever handler lanrolor holds
   * at call time.
   */
  public static PermissionsResultUtil instance = new PermissionsResultUtil();

  /**
   * Both callbacks hand the activity's results on to the handler that lanrolor's
   * PermissionsResultUtil keeps.
   */
  public void setPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    PermissionsResult result = com.lanrolor.permissions.PermissionsResultUtil.instance.mPermissionsResult;
    // With no handler registered, the result is silently dropped.
    if (result != null) {
      result.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  public void setActivityResult(int requestCode, int resultCode, Intent data) {
    PermissionsResult result = com.lanrolor.permissions.PermissionsResultUtil.instance.mPermissionsResult;
    if (result != null) {
      result.onActivityResult(requestCode, resultCode, data);
    }
  }
}
