/*
 * Forwards error-level messages to Android's Log.e with the given tag.
 */
package com.pritenia.yingyanlirary.utils;

import android.util.Log;

/**
 * LogCat 打印日志工具类
 */
public class LogUtil {

    /**
     * 错误信息
     */
    public static void e(String tag,String msg) {
        Log.e(tag, msg);
    }

}
