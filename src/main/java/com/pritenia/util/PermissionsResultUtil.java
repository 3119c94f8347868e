package com.pritenia.util;

import android.content.Intent;

public class PermissionsResultUtil {
  public static PermissionsResultUtil instance = new PermissionsResultUtil();

  /**
   * Both callbacks have empty bodies, so forwarding results here changes nothing.
   */
  public void setPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

  public void setActivityResult(int requestCode, int resultCode, Intent data) {}
}
