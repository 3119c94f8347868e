/*
 * Static wrapper over the app's default SharedPreferences, plus a helper that reads a required int
 * from a React Native map. init must run before any get or put, because every accessor
 * dereferences mSharedPreferences, which stays null until then. Puts use apply, so writes are
 * queued asynchronously.
 */
package com.pritenia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.JSApplicationCausedNativeException;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

public class PreferenceUtil {

    public static SharedPreferences mSharedPreferences;
    /**
     * Reassigned on every put, so it holds only the editor from the latest write.
     */
    public static SharedPreferences.Editor mEditor;

    public static void init(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a boxed Boolean, unboxed from the primitive getBoolean result.
     */
    public static Boolean getBoolean(String key,boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 设置布尔值
     */
    public static void putBoolean(String key, boolean boolen){
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(key,boolen);
        mEditor.apply();
    }

    /**
     * Rethrows a missing key as JSApplicationCausedNativeException carrying the caller's message,
     * instead of NoSuchKeyException.
     */
    public static int getInt(ReadableMap arguments, @Nonnull String name, String messageIfThrow) {

        try {
            return arguments.getInt(name);
        } catch (NoSuchKeyException e) {
            throw new JSApplicationCausedNativeException(messageIfThrow);
        }
    }

    /**
     * 设置字符值
     */
    public static void putString(String key,String value){
        mEditor = mSharedPreferences.edit();
        mEditor.putString(key,value);
        mEditor.apply();
    }

}
