/*
 * Checks that PreferenceUtil.getInt reads an int from a React Native map, and that an absent key
 * makes it throw JSApplicationCausedNativeException carrying the caller's message.
 */
package com.pritenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.facebook.react.bridge.JSApplicationCausedNativeException;
import com.facebook.react.bridge.WritableNativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void getIntAnswersTheValueAndAMissingKeyBecomesAJsException() {
        WritableNativeMap arguments = new WritableNativeMap();
        arguments.putInt("interval", 5);
        assertEquals(5, PreferenceUtil.getInt(arguments, "interval", "interval is required"));
        try {
            // The map holds only "interval", so this key is missing; reaching fail means no
            // exception was thrown.
            PreferenceUtil.getInt(arguments, "packInterval", "packInterval is required");
            fail("no exception");
        } catch (JSApplicationCausedNativeException e) {
            assertEquals("packInterval is required", e.getMessage());
        }
    }
}
