/*
 * Starts WXEntryActivity under Robolectric with a WeChat command extra, then checks that
 * WeChatModule.lastIntent carries that extra and names this activity, and that the activity then
 * finishes itself.
 */
package com.pritenia.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatCallbackIntentGoesToWeChatModuleAndTheActivityFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_command_type", 1);
        // setup() drives the activity through creation and resume, so anything it does with its
        // intent in those steps has already happened before the assertions.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(1, WeChatModule.lastIntent.getIntExtra("_wxapi_command_type", 0));
        assertEquals(WXEntryActivity.class.getName(), WeChatModule.lastIntent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
