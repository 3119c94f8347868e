/*
 * Drives the BaiduMethod module against the tracing state that YingYanClient keeps in static
 * fields: SDK init, starting a trace with its settings saved to the "entitySetting" preferences,
 * stopping everything, and stopping gathering alone. setUp resets those static fields and the
 * BaiDu trace's client, then builds a fresh Host with a known last GPS location, so no test sees
 * another's client, send task or started flags. A start always runs SDKInitMethod.init first,
 * which creates the client and send task that startService needs, and the main looper is idled
 * after each step so the work they post has run before anything is asserted.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.baidu.trace.LBSTraceService;
import com.lanrolor.permissions.PermissionsUtil;
import com.pritenia.Host;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.service.AliveServiceA;
import com.pritenia.yingyanlirary.trace.BaiDuTrace;
import com.pritenia.yingyanlirary.trace.TraceEnum;
import com.pritenia.yingyanlirary.utils.Constants;
import com.tencent.bugly.mdp.CrashModule;
import com.tencent.bugly.mdp.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaiduMethodTest {
    /**
     * The BaiDu entry of YingYanClient's static traceMap; init is expected to make this same
     * object the current trace and give it a client, so setUp clears its mClient to make that
     * visible.
     */
    private final BaiDuTrace trace = (BaiDuTrace) YingYanClient.traceMap.get(TraceEnum.BaiDu);
    private Host host;
    private BaiduMethod baidu;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // These static fields survive from test to test, so they are put back to empty, null, zero
        // or false before the Host and its modules are built.
        b.modules.clear();
        b.context = null;
        CrashModule.e.id = 0;
        trace.mClient = null;
        YingYanClient.mSendTask = null;
        YingYanClient.isTraceStarted = false;
        YingYanClient.isGatherStarted = false;
        PermissionsUtil.instance.mRequestDialog = null; // a dialog left showing would refuse the request
        host = new Host();
        baidu = host.module("BaiduMethod");
        prefs = host.activity.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
        // A last-known GPS position stamped at time 0; startService's real-time query answers with
        // these coordinates, which the start test reads back from the preferences.
        host.fix(30.6586, 104.0648, 0);
    }

    /**
     * Granting background location first means the start needs no extra permission step, so
     * tracking begins in the same call.
     */
    private void initAndStart() {
        host.grant(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        startWithForegroundLocation();
    }

    /**
     * Grants only the foreground permissions, so whether tracking begins at once depends on how
     * the module handles a missing background permission.
     */
    private void startWithForegroundLocation() {
        host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.<SDKInitMethod>module("SDKInitMethod").init();
        Host.idle();
        // The start test reads these back: 1001 becomes service_id, the plate becomes entity_name,
        // 5 becomes interval, 30 becomes pack_interval, then token, billCode and carrierTel
        // follow, and the two notification strings are stored under the Constants keys.
        baidu.startService(1001, "川A12345", 5, 30, "轨迹", "上传中", "百度", "百度内容",
                "tok", "B001", "13800000000", "C001", 0, 0);
        Host.idle();
    }

    @Test
    public void backgroundLocationIsAskedForOnceAndARefusalStillTracks() {
        startWithForegroundLocation();
        // Without background location the start waits behind a dialog, so the trace has not begun
        // yet.
        assertFalse(YingYanClient.isTraceStarted);
        // Allowing in the explanation dialog leads to the system request, which must ask for
        // background location alone.
        ShadowDialog.getLatestDialog().findViewById(com.lanrolor.permissions.R.id.allow).performClick();
        String[] background = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        assertArrayEquals(background, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        // The denial is handed straight to the activity, as the system prompt would; tracking
        // still starts once the looper runs.
        host.activity.onRequestPermissionsResult(100, background, new int[]{PackageManager.PERMISSION_DENIED});
        Host.idle();
        assertTrue(YingYanClient.isTraceStarted);

        // refused for good: no rationale now, so the next start tracks without asking again
        baidu.stopService();
        baidu.startService(1001, "川A12345", 5, 30, "轨迹", "上传中", "百度", "百度内容",
                "tok", "B001", "13800000000", "C001", 0, 0);
        Host.idle();
        // The latest dialog is still the one from the first start, already dismissed; nothing new
        // is shown on this start.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(YingYanClient.isTraceStarted);
    }

    @Test
    public void initSetsUpCrashReportingAndTheBaiduClient() {
        host.<SDKInitMethod>module("SDKInitMethod").init();
        Host.idle();
        assertEquals(Arrays.asList(CrashModule.e), b.modules);
        assertEquals(1004, CrashModule.e.id);
        assertSame(host.context, b.context);
        // Init selects the baidu location type and makes this trace the current one, creating both
        // its client and the send task.
        assertEquals("baidu", YingYanClient.mLocationType);
        assertSame(trace, YingYanClient.getTraceData());
        assertNotNull(trace.mClient);
        assertNotNull(YingYanClient.mSendTask);
    }

    @Test
    public void startServiceSavesSettingsStartsTraceAndGatheringAndAliveService() {
        initAndStart();
        assertEquals("tok", prefs.getString("token", ""));
        assertEquals("B001", prefs.getString("billCode", ""));
        assertEquals("13800000000", prefs.getString("carrierTel", ""));
        assertEquals("川A12345", prefs.getString("entity_name", ""));
        assertEquals(5, prefs.getInt("interval", 0));
        assertEquals(30, prefs.getInt("pack_interval", 0));
        assertEquals(1001, prefs.getInt("service_id", 0));
        assertEquals("百度", prefs.getString(Constants.BAI_DU_NOTIFICATION_TITLE, ""));
        assertEquals("百度内容", prefs.getString(Constants.BAI_DU_NOTIFICATION_CONTENT, ""));
        // reportingTime is saved as four minutes before the start, so the expected value is now
        // minus 240000 ms; the 5000 ms tolerance covers the time between the start and this line.
        assertEquals(System.currentTimeMillis() - 4 * 60 * 1000, prefs.getLong("reportingTime", 0), 5000);
        assertTrue(YingYanClient.isTraceStarted);
        assertTrue(YingYanClient.isGatherStarted);
        // Service starts are checked in order: LBSTraceService first, then AliveServiceA, and no
        // others.
        assertEquals(Arrays.asList(LBSTraceService.class.getName(), AliveServiceA.class.getName()), host.startedServices());
        // queryRealTimeLoc answered with the device's fix
        assertEquals(30.6586, Double.longBitsToDouble(prefs.getLong("gatherLatitude", 0)), 1e-9);
        assertEquals(104.0648, Double.longBitsToDouble(prefs.getLong("gatherLongitude", 0)), 1e-9);
        // one gather interval later the point's time is saved
        prefs.edit().putLong("gatherTime", 0).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(0, trace.mClient.getLastGatherTime());
        assertEquals(trace.mClient.getLastGatherTime(), prefs.getLong("gatherTime", 0));
    }

    @Test
    public void stopServiceStopsTraceAndAliveServiceAndClearsTimesAndToken() {
        initAndStart();
        baidu.stopService();
        Host.idle();
        // The -1 and null defaults below make each check fail if a key was dropped rather than
        // written as 0 or empty.
        assertTrue(YingYanClient.stopService);
        assertFalse(YingYanClient.isTraceStarted);
        assertFalse(YingYanClient.isGatherStarted);
        assertEquals(0, prefs.getLong("gatherTime", -1));
        assertEquals(0, prefs.getLong("reportingTime", -1));
        assertEquals("", prefs.getString("token", null));
        assertTrue(prefs.getBoolean("is_service_stop", false));
        // Only AliveServiceA is expected among the stopped services.
        assertEquals(AliveServiceA.class.getName(), shadowOf(host.activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stopGaterServiceStopsGatheringOnly() {
        initAndStart();
        baidu.stopGaterService();
        Host.idle();
        assertFalse(YingYanClient.isGatherStarted);
        // Both the static flag and the client itself must show gathering off, while the trace flag
        // stays on.
        assertFalse(trace.mClient.isGathering());
        assertTrue(prefs.getBoolean("is_gather_stop", false));
        assertTrue(YingYanClient.isTraceStarted);
        // Stopping gathering alone stops no service.
        assertNull(shadowOf(host.activity.getApplication()).getNextStoppedService());
    }
}
