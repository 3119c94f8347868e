/*
 * Activity that hands its launching intent to WeChatModule.handleIntent, then finishes at once so
 * it never stays on screen.
 */
package com.pritenia.wxapi;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.ReactActivity;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends ReactActivity {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatModule.handleIntent(getIntent());
    finish();
  }

}
