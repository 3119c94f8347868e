/*
 * Tests CallLogMethod.getCallLog against an in-memory SQLite table registered under the call log
 * authority, so the module's query runs through a real content resolver. setUp builds the Host and
 * then installs the provider; call() inserts one row per call through the resolver. The module
 * resolves the newest call by date with its number, date and duration as strings, and resolves
 * null when that newest call has a duration of 0, even if an older call has one.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.facebook.react.bridge.WritableNativeMap;
import com.pritenia.Host;
import com.pritenia.Host.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The last call, read from a call log provider that holds several calls. */
@RunWith(RobolectricTestRunner.class)
public class CallLogMethodTest {

    /** The device's call log: a table of calls that answers queries in the order asked for. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database: the calls table lives only as long as this provider, so each
            // test starts with no calls.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored and the caller's projection, selection and sort order go straight
            // to the table, so the module's own ordering decides which row comes first.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned Uri carries the new row id, as a real provider would answer an insert.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // getType, delete and update do nothing; these tests only insert and query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        // The provider is registered after the Host is built, under the same authority the call
        // log URI uses.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }

    private void call(String number, long date, int duration, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        host.activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void newestOutgoingCallWithADurationComesBack() {
        // Rows are inserted out of date order: the incoming call at 2000 goes in last, yet the
        // outgoing call at 3000 must come back, so the result depends on sorting by date, not
        // insertion order.
        call("13800000001", 1000L, 30, CallLog.Calls.OUTGOING_TYPE);
        call("13800000003", 3000L, 45, CallLog.Calls.OUTGOING_TYPE);
        call("13800000002", 2000L, 60, CallLog.Calls.INCOMING_TYPE);
        RecordingPromise promise = new RecordingPromise();
        host.<CallLogMethod>module("CallLogMethod").getCallLog(promise);
        assertTrue(promise.resolved);
        WritableNativeMap result = (WritableNativeMap) promise.value;
        assertEquals("13800000003", result.getString("number"));
        // Date and duration are returned as strings, not numbers.
        assertEquals("3000", result.getString("date"));
        assertEquals("45", result.getString("duration"));
    }

    @Test
    public void onlyTheNewestCallCountsAndAnUnansweredOneResolvesNull() {
        call("13800000001", 1000L, 30, CallLog.Calls.OUTGOING_TYPE);
        // The newest call, at 2000, has duration 0, so the module answers null even though the
        // older call at 1000 lasted 30.
        call("13800000002", 2000L, 0, CallLog.Calls.OUTGOING_TYPE);
        RecordingPromise promise = new RecordingPromise();
        host.<CallLogMethod>module("CallLogMethod").getCallLog(promise);
        assertTrue(promise.resolved);
        assertNull(promise.value);
    }
}
