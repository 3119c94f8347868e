/*
 * Passes each permission result and activity result first to ReactActivity and then to the shared
 * PermissionsResultUtil instance, which gets the same request codes and results after React's own
 * handling.
 */
package com.pritenia;

import android.content.Intent;

import com.facebook.react.ReactActivity;
import com.pritenia.util.PermissionsResultUtil;

public class MainActivity extends ReactActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsResultUtil.instance.setPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionsResultUtil.instance.setActivityResult(requestCode, resultCode, data);
    }
}
