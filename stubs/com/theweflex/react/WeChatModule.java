// Stand-in for the WeChat React Native module, written for this project: WeChat's sign-in and share
// service is not rebuilt; the module keeps the intent that WeChat's callback hands it.
package com.theweflex.react;

import android.content.Intent;

public class WeChatModule {
    public static Intent lastIntent;

    public static void handleIntent(Intent intent) {
        lastIntent = intent;
    }
}
