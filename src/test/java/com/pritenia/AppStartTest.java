/*
 * Starts the app through Host and checks three things: the launcher entry is MainActivity,
 * MainApplication ran its onCreate, and the eight native modules are registered in the order
 * RNMethodPackage adds them.
 */
package com.pritenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.pritenia.util.LocationUtil;
import com.pritenia.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheAppAndTheEightModulesAnswerTheirNames() {
        Host host = new Host();
        // Resolved from the manifest's launcher entry for the package.
        Intent launch = host.activity.getPackageManager().getLaunchIntentForPackage("com.pritenia");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(MainApplication.class, host.activity.getApplication().getClass());
        // MainApplication.onCreate ran
        assertNotNull(PreferenceUtil.mSharedPreferences);
        assertSame(host.activity.getApplication(), LocationUtil.getInstance().context);
        // Compared as a list, so order counts and must follow the adds in RNMethodPackage.
        assertEquals(Arrays.asList("BaiduMethod", "CallLogMethod", "CurrentLocationMethod", "LocationMethod",
                "RNGlobalConstants", "ReportMethod", "SDKInitMethod", "PermissionsMethod"),
                new ArrayList<>(host.modules.keySet()));
    }
}
