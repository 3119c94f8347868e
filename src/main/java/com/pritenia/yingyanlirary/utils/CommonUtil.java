/*
 * Offers a check for a running service and a test for a non-empty string.
 */
package com.pritenia.yingyanlirary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class CommonUtil {

    /**
     * 服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        // className must be the full class name, such as
        // com.pritenia.yingyanlirary.service.AliveServiceA, because a simple name never matches;
        // from Android O the list holds only this app's own services.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
