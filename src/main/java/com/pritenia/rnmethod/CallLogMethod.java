/*
 * Gives React Native a getCallLog method that reads the newest entry of the device call log and
 * resolves its promise with that call's number, date and duration as strings, or with null when
 * there is no qualifying call.
 */
package com.pritenia.rnmethod;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class CallLogMethod extends ReactContextBaseJavaModule {
    public CallLogMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getCallLog(final Promise promise) {
        // Needs a current activity, since the content resolver is taken from it.
        ContentResolver contentResolver = this.getCurrentActivity().getContentResolver();
        Bundle params = new Bundle();
        params.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);

        // All columns of every call are queried, newest date first, and only the first row is read
        // below.
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        // Stays null when there is no such call, so the promise always settles.
        WritableMap event = null;

        if (cursor != null) {
            // An empty log leaves event null, so the promise resolves with null.
            if (cursor.moveToNext()) {
                String phNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String callDate = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                String callDuration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                if (promise != null) {
                    // The call is returned only when the newest call is outgoing and lasted longer
                    // than 0 seconds; in every other case the promise resolves with null.
                    if(callType == CallLog.Calls.OUTGOING_TYPE && Integer.parseInt(callDuration) > 0){
                        event = new WritableNativeMap();
                        event.putString("number", phNumber);
                        event.putString("date", callDate);
                        event.putString("duration", callDuration);
                    }
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        if (promise != null) {
            // The promise is resolved here whatever the query returned, with the map or with null.
            promise.resolve(event);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "CallLogMethod";
    }
}
