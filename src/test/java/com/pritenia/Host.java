package com.pritenia;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * React Native's part in the tests: MainActivity booted from the manifest, a ReactApplicationContext
 * whose current activity it is, and the modules of the packages that MainApplication's host lists.
 */
public class Host {
    /**
     * setup() takes the activity through create, start and resume, so modules see a live, resumed
     * activity.
     */
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final ReactApplicationContext context = new ReactApplicationContext(activity);
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public Host() {
        // Makes the activity the context's current activity, which modules read when they show
        // dialogs or request permissions.
        context.onHostResume(activity);
        // Packages come from the app's own ReactNativeHost, so a module registered there shows up
        // here with no test change.
        for (ReactPackage reactPackage : ((ReactApplication) activity.getApplication()).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                // Keyed by getName(), the name JavaScript uses. A later module with the same name
                // replaces the earlier one.
                modules.put(module.getName(), module);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        // Unchecked cast: a wrong type argument fails with ClassCastException at the caller's
        // assignment. An unknown name gives null.
        return (T) modules.get(name);
    }

    public void grant(String... permissions) {
        // Granted on the application's shadow, so checks through any context of this app see the
        // grant.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /** Gives the device a GPS fix taken at this time, with the GPS provider on. */
    public void fix(double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the last-known GPS location is set; each call replaces the previous fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The class names of the services started so far. */
    public List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getAllStartedServices()) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    public static void idle() {
        // Runs the main-looper tasks that are already due; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A promise that records what it got, as JavaScript would see it; like the bridge, it refuses a second answer. */
    public static class RecordingPromise implements Promise {
        public boolean resolved;
        public boolean rejected;
        public Object value;
        public String code;
        public String message;

        @Override
        public void resolve(Object value) {
            // Fails the test at the second answer, so a module that answers twice is caught where
            // it happens.
            assertFalse("answered twice", resolved || rejected);
            this.resolved = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            assertFalse("answered twice", resolved || rejected);
            this.rejected = true;
            this.code = code;
            this.message = message;
        }
    }
}
