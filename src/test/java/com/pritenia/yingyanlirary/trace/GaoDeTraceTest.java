/*
 * Drives GaoDeTrace through YingYanUtil start and stop, with the client set to "gaode", against a
 * local AppBackend. The tests expect the first start to post terminal and track ids with the
 * consignment id to SaveGaoDePara, and to store those ids and the latest fix in entitySetting.
 * They expect a later start to reuse the stored ids without a request, and stop to clear them.
 * YingYanClient's static flags and the shared trace instance carry state between tests, so setUp
 * resets them and tearDown cancels the timer.
 */
package com.pritenia.yingyanlirary.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritenia.Host;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.YingYanUtil;
import com.pritenia.yingyanlirary.net.RetrofitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.AppBackend;

@RunWith(RobolectricTestRunner.class)
public class GaoDeTraceTest {
    private static final int SERVICE = 300001;

    /**
     * The GaoDe trace registered in YingYanClient.traceMap; the tests read and reset its ids and
     * timer directly.
     */
    private final GaoDeTrace trace = (GaoDeTrace) YingYanClient.traceMap.get(TraceEnum.GaoDe);
    private AppBackend backend;
    private Host host;
    private SharedPreferences prefs;
    private String name;

    @Before
    public void setUp() throws Exception {
        backend = new AppBackend(0);
        RetrofitUtil.instance.apiService = null;
        RetrofitUtil.instance.initRetrofit(backend.url());
        host = new Host();
        name = "川G" + System.nanoTime();
        YingYanClient.isTraceStarted = false;
        YingYanClient.isGatherStarted = false;
        YingYanClient.initClient(host.context, "gaode", YingYanClient.mSendTask);
        prefs = host.activity.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
        // The bearer token that the SaveGaoDePara request is expected to carry.
        prefs.edit().putString("token", "tok").commit();
    }

    @After
    public void tearDown() {
        if (trace.timer != null) {
            trace.timer.cancel();
            trace.timer = null;
        }
        // mLocationType is static, so it is set back to "baidu" for later tests.
        YingYanClient.mLocationType = "baidu";
        backend.stop();
    }

    private void start() {
        new YingYanUtil(host.activity).startService(SERVICE, name, 5, 30, false, "", "", "", "", "C001", 0, 0);
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each round (about 5
     * seconds), then asserts the condition.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Host.idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void startMakesTerminalAndTrackSendsTheIdsAndSavesTheLatestPoint() throws Exception {
        host.fix(31.23, 121.47, 1700000000000L);
        start();
        await(() -> YingYanClient.isGatherStarted && backend.requests.size() == 1);
        assertTrue(YingYanClient.isTraceStarted);
        long tid = prefs.getLong("terminalId", 0);
        long trid = prefs.getLong("trackId", 0);
        assertTrue(tid > 0 && trid > 0);
        AppBackend.Request request = backend.requests.get(0);
        assertEquals("/api/services/Bill/Consignment/SaveGaoDePara", request.path);
        assertEquals("Bearer tok", request.authorization);
        // The ids go as query parameters, with the same values that were saved to preferences.
        assertEquals("consignmentId=C001&trackID=" + trid + "&tid=" + tid, request.query);
        await(() -> prefs.getLong("gatherTime", 0) == 1700000000000L);
        // Coordinates are stored as the raw long bits of a double, so they are decoded with
        // longBitsToDouble.
        assertEquals(31.23, Double.longBitsToDouble(prefs.getLong("gatherLatitude", 0)), 1e-9);
        assertEquals(121.47, Double.longBitsToDouble(prefs.getLong("gatherLongitude", 0)), 1e-9);
    }

    @Test
    public void anotherStartReusesTheSavedIdsAndStopClearsThem() throws Exception {
        start();
        await(() -> YingYanClient.isGatherStarted);
        long tid = prefs.getLong("terminalId", 0);
        long trid = prefs.getLong("trackId", 0);
        // Clearing the in-memory ids and flags leaves only the preferences to supply them, so the
        // second start must read them back.
        trace.trackId = 0;
        trace.terminalId = 0;
        YingYanClient.isTraceStarted = false;
        YingYanClient.isGatherStarted = false;
        start();
        Host.idle();
        assertTrue(YingYanClient.isTraceStarted && YingYanClient.isGatherStarted);
        assertEquals(tid, trace.terminalId);
        assertEquals(trid, trace.trackId);
        // Gives any extra upload time to arrive; the count must still be the single request from
        // the first start.
        Thread.sleep(300);
        assertEquals(1, backend.requests.size());

        new YingYanUtil(host.activity).stopService();
        Host.idle();
        assertFalse(YingYanClient.isTraceStarted);
        assertFalse(YingYanClient.isGatherStarted);
        assertNull(trace.timer);
        assertEquals(0, prefs.getLong("terminalId", -1));
        assertEquals(0, prefs.getLong("trackId", -1));
    }
}
