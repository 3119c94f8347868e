/*
 * Tests LocationMethod.startLocation, which can answer from a "location" preferences cache, and
 * CurrentLocationMethod.startLocation, which always waits for a new position; both go through the
 * client kept by the LocationUtil singleton. setUp clears that singleton's client and listener,
 * builds a Host, turns the GPS provider on and opens the cache. A test grants permission, places a
 * last-known position with host.fix, starts a location, then calls deliver to give the client's
 * geocoder an address and idle the looper so the result reaches the promise. When there is no
 * activity, no permission or no position, the promise resolves with zeros and empty strings rather
 * than being rejected.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;

import com.facebook.react.bridge.WritableNativeMap;
import com.pritenia.Host;
import com.pritenia.Host.RecordingPromise;
import com.pritenia.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

/** The cached location and the one-shot location. */
@RunWith(RobolectricTestRunner.class)
public class LocationMethodTest {
    private Host host;
    private LocationManager manager;
    private SharedPreferences cache;

    @Before
    public void setUp() {
        // The singleton outlives each test, so its client and listener are cleared or a previous
        // test's client would answer.
        LocationUtil.getInstance().locationClient = null;
        LocationUtil.getInstance().listener = null;
        host = new Host();
        manager = (LocationManager) host.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        cache = host.activity.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    /** Runs the started client's delivery, with the device's geocoder answering this street. */
    private void deliver(String street) {
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("四川省");
        address.setLocality("成都市");
        address.setSubLocality("锦江区");
        address.setThoroughfare(street);
        address.setAddressLine(0, "成都市" + street);
        address.setPostalCode("510104");
        // The geocoder belongs to the started client, so deliver only works after a startLocation
        // call has created it.
        shadowOf(LocationUtil.getInstance().locationClient.geocoder).setFromLocation(Collections.singletonList(address));
        Host.idle();
    }

    /**
     * Checks that the promise resolved before casting, so a rejection fails here rather than with
     * a cast error.
     */
    private static WritableNativeMap map(RecordingPromise promise) {
        assertTrue(promise.resolved);
        return (WritableNativeMap) promise.value;
    }

    @Test
    public void freshFixIsReturnedAndCachedThenTheCacheAnswersAndIsRefreshed() {
        host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationMethod location = host.module("LocationMethod");
        // Stamped with the current time; the second call below uses a later position to show the
        // cache being refreshed.
        host.fix(30.5, 104.1, System.currentTimeMillis());
        RecordingPromise first = new RecordingPromise();
        // With true the promise stays open until deliver runs; no cached value is given.
        location.startLocation(true, first);
        deliver("红星路");
        WritableNativeMap result = map(first);
        assertEquals(104.1, result.getDouble("longitude"), 1e-9);
        assertEquals(30.5, result.getDouble("latitude"), 1e-9);
        assertEquals("中国", result.getString("country"));
        assertEquals("四川省", result.getString("province"));
        assertEquals("成都市", result.getString("city"));
        assertEquals("锦江区", result.getString("district"));
        assertEquals("红星路", result.getString("street"));
        assertEquals("成都市红星路", result.getString("address"));
        assertEquals("510104", result.getString("adcode"));
        // The cache keeps the longitude as a string, so 104.1 is saved as "104.1".
        assertEquals("104.1", cache.getString("longitude", ""));
        assertEquals("红星路", cache.getString("street", ""));
        // The client is stopped once it has answered.
        assertFalse(LocationUtil.getInstance().locationClient.isStarted());

        host.fix(30.6, 104.2, System.currentTimeMillis());
        RecordingPromise second = new RecordingPromise();
        // With false and a filled cache the promise resolves at once with the old values, while
        // the client still runs to refresh the cache.
        location.startLocation(false, second);
        // answered from the cache at once
        assertEquals("红星路", map(second).getString("street"));
        assertEquals(104.1, map(second).getDouble("longitude"), 1e-9);
        deliver("春熙路");
        assertEquals("104.2", cache.getString("longitude", ""));
        assertEquals("春熙路", cache.getString("street", ""));
    }

    @Test
    public void theCacheAnswersOnceAfterThePermissionIsRevoked() {
        host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationMethod location = host.module("LocationMethod");
        host.fix(30.5, 104.1, System.currentTimeMillis());
        location.startLocation(true, new RecordingPromise());
        deliver("红星路");
        // Revoking fine location after the cache is filled: the cached answer must come back, and
        // only once.
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RecordingPromise cached = new RecordingPromise(); // fails on a second answer
        location.startLocation(false, cached);
        Host.idle();
        assertEquals("红星路", map(cached).getString("street"));
    }

    @Test
    public void withoutALiveActivityBothLocationsAnswerZeros() {
        // With the activity finished, both modules answer zeros straight away, without the looper
        // being idled.
        host.activity.finish();
        RecordingPromise cached = new RecordingPromise();
        host.<LocationMethod>module("LocationMethod").startLocation(true, cached);
        RecordingPromise current = new RecordingPromise();
        host.<CurrentLocationMethod>module("CurrentLocationMethod").startLocation("waybill", current);
        assertEquals(0.0, map(cached).getDouble("longitude"), 0);
        assertEquals(0.0, map(current).getDouble("longitude"), 0);
    }

    @Test
    public void withoutPermissionAndForceItAnswersZerosAndShowsNothing() {
        // No permission is granted here: with false and an empty cache the module answers zeros,
        // shows no dialog and caches nothing.
        RecordingPromise promise = new RecordingPromise();
        host.<LocationMethod>module("LocationMethod").startLocation(false, promise);
        Host.idle();
        WritableNativeMap result = map(promise);
        assertEquals(0.0, result.getDouble("longitude"), 0);
        assertEquals(0.0, result.getDouble("latitude"), 0);
        assertEquals("", result.getString("address"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", cache.getString("longitude", ""));
    }

    @Test
    public void aFailedFixIsReturnedButNotCached() {
        // Permission is granted but no host.fix is made here, so there is no last-known position;
        // the zeros are returned but not written to the cache.
        host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RecordingPromise promise = new RecordingPromise();
        host.<LocationMethod>module("LocationMethod").startLocation(true, promise);
        Host.idle();
        assertEquals(0.0, map(promise).getDouble("longitude"), 0);
        assertEquals("", cache.getString("longitude", ""));
    }

    @Test
    public void currentLocationResolvesOnceAndStopsTheClient() {
        host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.fix(31.2, 121.5, System.currentTimeMillis());
        RecordingPromise promise = new RecordingPromise();
        host.<CurrentLocationMethod>module("CurrentLocationMethod").startLocation("waybill", promise);
        deliver("南京路");
        assertEquals(121.5, map(promise).getDouble("longitude"), 1e-9);
        assertEquals("南京路", map(promise).getString("street"));
        assertFalse(LocationUtil.getInstance().locationClient.isStarted());
    }

    @Test
    public void aSecondCurrentLocationCallAnswersTheWaitingOneWithZeros() {
        host.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.fix(31.2, 121.5, System.currentTimeMillis());
        CurrentLocationMethod current = host.module("CurrentLocationMethod");
        RecordingPromise waiting = new RecordingPromise();
        current.startLocation("waybill", waiting);
        RecordingPromise latest = new RecordingPromise();
        // The second call answers the first promise with zeros, and only the latest one gets the
        // delivered position.
        current.startLocation("waybill", latest);
        deliver("南京路");
        assertEquals(0.0, map(waiting).getDouble("longitude"), 0);
        assertEquals(121.5, map(latest).getDouble("longitude"), 1e-9);
    }

    @Test
    public void currentLocationDeniedAnswersZeros() {
        RecordingPromise promise = new RecordingPromise();
        host.<CurrentLocationMethod>module("CurrentLocationMethod").startLocation("waybill", promise);
        Host.idle();
        // Allowing in the explanation dialog leads to the system request; every permission it
        // asked for is then denied.
        ShadowDialog.getLatestDialog().findViewById(com.lanrolor.permissions.R.id.allow).performClick();
        String[] requested = shadowOf(host.activity).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[requested.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        host.activity.onRequestPermissionsResult(100, requested, denied);
        assertEquals(0.0, map(promise).getDouble("latitude"), 0);
        assertEquals("", map(promise).getString("city"));
    }
}
