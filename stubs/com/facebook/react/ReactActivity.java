// Stand-in for React Native's ReactActivity, written for this project: the host activity that the
// app's screens extend. React Native's own rendering is not rebuilt; it is a plain Activity here.
package com.facebook.react;

import android.app.Activity;

public class ReactActivity extends Activity {
}
