/*
 * Sends a consignment destination upload through RetrofitUtil to a local AppBackend server, then
 * checks the request path, the bearer header and the JSON body; it also checks that a stopped
 * server makes the listener report failure. The listener writes its outcome into a shared
 * reference, which upload polls.
 */
package com.pritenia.yingyanlirary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritenia.yingyanlirary.model.AddDriverUploadRouteResultInputModel;

import backend.AppBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {
    private AppBackend backend;
    /**
     * Set from the callback thread and read by the test thread, hence the AtomicReference; null
     * means no callback has run yet.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private final RetrofitUtil.RequestListener listener = new RetrofitUtil.RequestListener() {
        @Override
        public void success() {
            result.set("success");
        }

        @Override
        public void fail(String msg) {
            result.set("fail");
        }
    };

    @Before
    public void pointAtBackend() throws Exception {
        backend = new AppBackend(0);
        // The singleton outlives each test, so its service is cleared and rebuilt against this
        // test's server port.
        RetrofitUtil.instance.apiService = null;
        RetrofitUtil.instance.initRetrofit(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private String upload() throws InterruptedException {
        AddDriverUploadRouteResultInputModel model = new AddDriverUploadRouteResultInputModel();
        model.setConsignmentId("C-1");
        model.setAdCode("310000");
        model.setExecResult("1");
        RetrofitUtil.getInstance().consignmentDestinationUpload("tok-1", model, listener);
        // Polls at most 500 times at 20 ms, about 10 seconds; a null return means neither callback
        // ran in that time.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void destinationReachesTheBackendAsJsonWithTheBearerToken() throws Exception {
        assertEquals("success", upload());
        AppBackend.Request request = backend.requests.get(0);
        assertEquals("/api/services/Bill/Consignment/ConsignmentDestinationUpload", request.path);
        assertEquals("Bearer tok-1", request.authorization);
        JsonObject body = new Gson().fromJson(request.body, JsonObject.class);
        assertEquals("C-1", body.get("consignmentId").getAsString());
        assertEquals("310000", body.get("adCode").getAsString());
        assertEquals("1", body.get("execResult").getAsString());
    }

    @Test
    public void unreachableBackendCallsFail() throws Exception {
        // The server is stopped before the call, so the request cannot connect: only fail should
        // run, and nothing is recorded.
        backend.stop();
        assertEquals("fail", upload());
        assertTrue(backend.requests.isEmpty());
    }
}
