/*
 * Calls AliveServiceA's WorkThread directly, with entitySetting preferences seeded per case, a
 * local AppBackend at appApi, and a shadowed ActivityManager that may or may not list
 * LBSTraceService as running. The cases cover status reports to ReportTrajectoryStatus with
 * toasts, a stale gather reported as not ok, nothing due, and restarting a missing trace service
 * unless stopService is set. The send task is swapped for a counter and restored in tearDown.
 */
package com.pritenia.yingyanlirary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.trace.LBSTraceService;
import com.pritenia.Host;
import com.pritenia.rnmethod.SDKInitMethod;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.net.RetrofitUtil;
import com.pritenia.yingyanlirary.service.AliveServiceA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class WorkThreadTest {
    private AppBackend backend;
    private Host host;
    private SharedPreferences prefs;
    private ServiceController<AliveServiceA> service;
    private WorkThread work;
    private YingYanClient.SdkSendTask appTask;
    private int sends;

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend(0);
        host = new Host();
        host.<SDKInitMethod>module("SDKInitMethod").init();
        Host.idle();
        appTask = YingYanClient.mSendTask;
        // The app's send task is replaced with one that only counts send calls, so the tests see
        // when a send is due without contacting the platform.
        YingYanClient.mSendTask = new YingYanClient.SdkSendTask() {
            public void auth() {
            }

            public void send() {
                sends++;
            }
        };
        YingYanClient.stopService = false;
        YingYanClient.currentGatherState = false;
        RetrofitUtil.instance.apiService = null;
        prefs = host.activity.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Seeds a gather from 1 s ago at 30.5, 104.5, with the coordinates stored as raw double
        // bits, and a last report from 5 minutes ago. By the tests below, this makes a status
        // report due unless a test moves reportingTime.
        prefs.edit().putString("appApi", backend.url()).putString("token", "tok").putString("billCode", "B001")
                .putString("carrierTel", "13800000000").putString("entity_name", "川A12345")
                .putLong("gatherLatitude", Double.doubleToRawLongBits(30.5)).putLong("gatherLongitude", Double.doubleToRawLongBits(104.5))
                .putLong("gatherTime", now - 1000).putLong("reportingTime", now - 5 * 60 * 1000).commit();
        // nextTime is a minute ahead, so the platform send is not due; the first test sets it to 0
        // to make it due.
        host.activity.getSharedPreferences("sendSdk", Context.MODE_PRIVATE).edit().putLong("nextTime", now + 60000).commit();
        // Creating and starting the service gives the WorkThread that the tests call run() on
        // directly.
        service = Robolectric.buildService(AliveServiceA.class).create().startCommand(0, 1);
        work = service.get().workThread;
        traceServiceRunning(true);
    }

    @After
    public void tearDown() {
        service.destroy();
        backend.stop();
        YingYanClient.mSendTask = appTask;
    }

    private void traceServiceRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(host.activity, LBSTraceService.class);
        shadowOf((ActivityManager) host.activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    /** The one status report the backend got, once the report time is stored. */
    private String reported() throws InterruptedException {
        // Waits up to 100 rounds of 50 ms for reportingTime to move into the last minute, which
        // marks the report as done.
        for (int i = 0; i < 100 && prefs.getLong("reportingTime", 0) < System.currentTimeMillis() - 60000; i++) {
            Thread.sleep(50);
        }
        assertEquals(System.currentTimeMillis(), prefs.getLong("reportingTime", 0), 10000);
        assertEquals(1, backend.requests.size());
        assertEquals("/api/services/Bill/Trajectory/ReportTrajectoryStatus", backend.requests.get(0).path);
        assertEquals("Bearer tok", backend.requests.get(0).authorization);
        return backend.requests.get(0).body;
    }

    @Test
    public void dueCheckReportsNormalStatusSendsToThePlatformAndToastsStarted() throws Exception {
        host.activity.getSharedPreferences("sendSdk", Context.MODE_PRIVATE).edit().putLong("nextTime", 0).commit();
        YingYanClient.isGatherStarted = true;
        // run() alone leaves sends at 0; the send is counted only once Host.idle has run the
        // queued work.
        work.run();
        assertEquals(0, sends);
        Host.idle();
        assertEquals(1, sends);
        assertEquals("服务已开启", ShadowToast.getTextOfLatestToast());
        // Speed is -1.0 although none was stored, and the coordinates come from the raw-bit
        // preferences seeded in setUp.
        assertEquals("{\"billCode\":\"B001\",\"carrierTel\":\"13800000000\",\"ok\":true,\"speed\":-1.0,"
                + "\"latitude\":30.5,\"longitude\":104.5,\"plateNumber\":\"川A12345\"}", reported());
    }

    @Test
    public void oldGatherReportsAbnormalStatusAndToastsOffline() throws Exception {
        // A gather three minutes old, with currentGatherState true, is expected to be reported
        // with ok false.
        prefs.edit().putLong("gatherTime", System.currentTimeMillis() - 3 * 60 * 1000).commit();
        YingYanClient.isGatherStarted = true;
        YingYanClient.currentGatherState = true;
        work.run();
        Host.idle();
        assertTrue(reported().contains("\"ok\":false"));
        assertFalse(YingYanClient.isGatherStarted);
        assertEquals("服务已离线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingHappensWhenNothingIsDueAndTheTraceRuns() throws Exception {
        // Last report one minute ago, saved trace settings, and the trace service listed as
        // running: no send, request or service start is expected.
        prefs.edit().putLong("reportingTime", System.currentTimeMillis() - 60 * 1000)
                .putInt("service_id", 1001).putInt("interval", 5).putInt("pack_interval", 30).commit();
        work.run();
        Host.idle();
        // Leaves time for any background request to arrive before asserting that none did.
        Thread.sleep(500);
        assertEquals(0, sends);
        assertTrue(backend.requests.isEmpty());
        assertTrue(host.startedServices().isEmpty());
    }

    @Test
    public void goneTraceServiceIsRestartedWithTheSavedSettingsUnlessTrackingWasStopped() {
        prefs.edit().putLong("gatherTime", 0).putInt("service_id", 1001).putInt("interval", 5).putInt("pack_interval", 30)
                .putLong("trackId", 7L).putLong("terminalId", 9L).putBoolean("is_gather_stop", true).commit();
        traceServiceRunning(false);
        // With stopService set, run must not start services even though the trace service is
        // missing.
        YingYanClient.stopService = true;
        work.run();
        assertTrue(host.startedServices().isEmpty());
        YingYanClient.stopService = false;
        work.run();
        Host.idle();
        // After a restart, both stop flags are expected to be cleared, and LBSTraceService is
        // expected to start before AliveServiceA.
        assertFalse(prefs.getBoolean("is_gather_stop", true));
        assertFalse(prefs.getBoolean("is_service_stop", true));
        assertTrue(YingYanClient.isGatherStarted);
        assertEquals(Arrays.asList(LBSTraceService.class.getName(), AliveServiceA.class.getName()), host.startedServices());
    }
}
