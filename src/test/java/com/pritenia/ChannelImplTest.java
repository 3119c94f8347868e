/*
 * Exercises ChannelImpl's shipment start and stop through a listener that records each status and
 * JSON message. It checks what the calls leave in the sendSdk preferences and in LocationOpenApi's
 * static maps. A start with isUpload true begins a shipment, and one with false ends it. A refused
 * call is tried five times before a single failure is reported. The YingYanClient send task sends
 * only while the trace service is not marked stopped.
 */
package com.pritenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.hdgq.locationlib.LocationOpenApi;
import com.pritenia.rnmethod.SDKInitMethod;
import com.pritenia.yingyanlirary.YingYanClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelImplTest {
    private final Host host = new Host();
    private final List<String> events = new ArrayList<>();
    /**
     * A fresh shipment number for each test, since LocationOpenApi.STARTED keeps keys of the form
     * number|SER-1 between tests.
     */
    private final String note = "SN-" + System.nanoTime();
    private final String key = note + "|SER-1";

    /**
     * Drains work left from the previous test and zeroes the static counters, so each test counts
     * only its own calls.
     */
    @Before
    public void quiet() {
        Host.idle();
        ChannelImpl.sdkServiceCount = ChannelImpl.uploadCount = ChannelImpl.stopCount = 0;
    }

    /**
     * One test sets stopService to true; resetting it lets later tests send.
     */
    @After
    public void resetTraceService() {
        YingYanClient.stopService = false;
    }

    private void start(String enterprise, String safety, boolean isUpload) {
        ChannelImpl.getInstance().startSdkService(host.activity, note, "SER-1", "110000", "310000", "1", "0",
                enterprise, safety, "debug", isUpload, "A", "116.4", "39.9", "B", "121.4", "31.2", "京A12345", "Li",
                (status, message) -> events.add(status + " " + message));
    }

    private SharedPreferences sendSdk() {
        return host.activity.getSharedPreferences("sendSdk", Context.MODE_PRIVATE);
    }

    /** Runs main-looper tasks one at a time until the listener hears something; returns how many. */
    private int tasksUntilHeard() {
        int tasks = 0;
        // Capped at 20 so the loop ends if the listener never hears anything; a count of 6 means
        // one auth task and five refused attempts.
        while (events.isEmpty() && tasks < 20) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            tasks++;
        }
        return tasks;
    }

    @Test
    public void uploadAuthorisesAndStartsTheShipmentAndStopEndsIt() {
        long before = System.currentTimeMillis();
        start("ENT-1", "SAFE-1", true);
        Host.idle();
        long after = System.currentTimeMillis();
        assertEquals("[true {\"message\":\"success\"}]", events.toString());
        assertTrue(LocationOpenApi.STARTED.containsKey(key));
        // nextTime is stamped as now plus SEND_INTERVAL_MS, so subtracting the interval must land
        // between the two clock readings taken around the start.
        long nextTime = sendSdk().getLong("nextTime", 0) - LocationOpenApi.SEND_INTERVAL_MS;
        assertTrue(nextTime >= before && nextTime <= after);
        assertEquals(note, sendSdk().getString("shippingNoteNumber", null));
        assertEquals("SAFE-1", sendSdk().getString("safetyCode", null));

        events.clear();
        start("ENT-1", "SAFE-1", false);
        Host.idle();
        assertEquals("[true {\"message\":\"success\"}]", events.toString());
        // Starting with isUpload false ends the shipment: the key is removed and nextTime becomes
        // Long.MAX_VALUE, a time that never comes due.
        assertFalse(LocationOpenApi.STARTED.containsKey(key));
        assertEquals(Long.MAX_VALUE, sendSdk().getLong("nextTime", 0));
    }

    @Test
    public void missingEnterpriseOrSafetyCodeIsReportedWithoutACall() {
        start("", "SAFE-1", true);
        // An empty enterprise code and a null safety code each produce their own failure event,
        // and nothing is saved or started.
        start("ENT-1", null, true);
        Host.idle();
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("false {\"message\":\"auth参数错误\""));
        assertFalse(sendSdk().contains("shippingNoteNumber"));
        assertFalse(LocationOpenApi.STARTED.containsKey(key));
    }

    @Test
    public void refusedStartAndStopAreTriedFiveTimesThenReported() {
        start("ENT-1", "SAFE-1", true);
        Host.idle();
        events.clear();
        // The same shipment is started twice; the second start is refused as ALREADY_STARTED on
        // each of five tries before one failure reaches the listener.
        start("ENT-1", "SAFE-1", true);
        assertEquals(1 + 5, tasksUntilHeard()); // auth, then five refused starts
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("false {\"message\":\"ALREADY_STARTED,shipment already started: " + key
                + "\",\"shippingNoteInfos\":[{\"shippingNoteNumber\":\"" + note + "\""));
        assertEquals(0, ChannelImpl.uploadCount);

        start("ENT-1", "SAFE-1", false);
        Host.idle();
        events.clear();
        // The shipment is ended twice; the second end is refused as NOT_STARTED on the same five
        // tries.
        start("ENT-1", "SAFE-1", false);
        assertEquals(1 + 5, tasksUntilHeard());
        assertTrue(events.get(0).startsWith("false {\"message\":\"NOT_STARTED,shipment not started: " + key));
        assertEquals(0, ChannelImpl.stopCount);
    }

    @Test
    public void sendTaskSendsTheSavedShipmentUntilTheTraceServiceStops() {
        start("ENT-1", "SAFE-1", true);
        host.<SDKInitMethod>module("SDKInitMethod").init();
        Host.idle();
        // Zeroing nextTime makes the saved shipment due, so the next send goes out at once.
        sendSdk().edit().putLong("nextTime", 0).commit();

        long before = System.currentTimeMillis();
        YingYanClient.mSendTask.send();
        Host.idle();
        assertEquals(1, (int) LocationOpenApi.SEND_COUNTS.get(key));
        assertTrue(sendSdk().getLong("nextTime", 0) >= before + LocationOpenApi.SEND_INTERVAL_MS);

        YingYanClient.mSendTask.auth(); // re-auth with the saved codes, then send
        Host.idle();
        assertEquals(2, (int) LocationOpenApi.SEND_COUNTS.get(key));

        // With the trace service marked stopped, neither send nor auth adds to the count.
        YingYanClient.stopService = true;
        YingYanClient.mSendTask.send();
        YingYanClient.mSendTask.auth();
        Host.idle();
        assertEquals(2, (int) LocationOpenApi.SEND_COUNTS.get(key));
    }
}
