/*
 * Checks the constants that RNGlobalConstants hands to JavaScript and the side effects of reading
 * them: the appApi value becomes the Retrofit base URL and is saved under "entitySetting". When
 * the IsCustom preference is true, the custom appApi and webApi values are used instead. The last
 * test shows that RetrofitUtil.initRetrofit refuses a base URL with a path that does not end in a
 * slash.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pritenia.Host;
import com.pritenia.util.PreferenceUtil;
import com.pritenia.yingyanlirary.net.RetrofitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RNGlobalConstantsTest {

    @Test
    public void constantsComeFromTheAssetAndRetrofitIsSetToAppApi() {
        Host host = new Host();
        Map<String, Object> constants = host.<RNGlobalConstants>module("RNGlobalConstants").getConstants();
        assertEquals("1.0.0", constants.get("currentVersion"));
        assertEquals("driver", constants.get("role"));
        // The ids come back as boxed integers, so they are compared with int values, not strings.
        assertEquals(200001, constants.get("yingYanId"));
        assertEquals(300001, constants.get("lieYingId"));
        assertEquals("400-000-0000", constants.get("contactHelpTel"));
        assertEquals("http://127.0.0.1:18009/", constants.get("webApi"));
        // is_custom is a boolean, false unless the IsCustom preference is set.
        assertEquals(false, constants.get("is_custom"));
        String appApi = "http://127.0.0.1:18000/";
        assertEquals(appApi, constants.get("appApi"));
        // Reading the constants also sets Retrofit's base URL and saves appApi to the
        // entitySetting preferences.
        assertEquals(appApi, RetrofitUtil.instance.retrofit.baseUrl().toString());
        assertEquals(appApi, host.activity.getSharedPreferences("entitySetting", Context.MODE_PRIVATE).getString("appApi", ""));
    }

    @Test
    public void customUrlsAreTakenWhenIsCustomIsSet() {
        Host host = new Host();
        // These preferences are written after the Host is built and before getConstants, which
        // reads them when it is called.
        PreferenceUtil.putBoolean("IsCustom", true);
        PreferenceUtil.putString("appApi", "http://127.0.0.1:19000/custom/");
        PreferenceUtil.putString("webApi", "http://127.0.0.1:19001/");
        PreferenceUtil.putString("auto_update_url", "http://127.0.0.1:19002/");
        Map<String, Object> constants = host.<RNGlobalConstants>module("RNGlobalConstants").getConstants();
        assertEquals(true, constants.get("is_custom"));
        assertEquals("http://127.0.0.1:19001/", constants.get("webApi"));
        // The custom appApi, path included, becomes the base URL because it ends in a slash.
        assertEquals("http://127.0.0.1:19000/custom/", RetrofitUtil.instance.retrofit.baseUrl().toString());
    }

    @Test
    public void retrofitRefusesABaseUrlWithoutTrailingSlash() {
        try {
            RetrofitUtil.instance.initRetrofit("http://127.0.0.1:18000/api");
            // Reached only if initRetrofit accepted the URL.
            assertFalse("accepted", true);
        } catch (IllegalArgumentException expected) {
            // Retrofit refuses a base URL whose path does not end in "/", as here with "/api".
            assertTrue(expected.getMessage().contains("must end in /"));
        }
    }
}
