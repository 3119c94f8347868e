package com.lanrolor.permissions;

import android.content.Intent;

/**
 * Receives the activity's permission and activity results.
 */
public interface PermissionsResult {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
