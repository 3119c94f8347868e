/*
 * Boots the app under Robolectric and builds the native modules that the ReactNativeHost packages
 * make on a fresh ReactApplicationContext. It prints each module's name and the constants module's
 * values, then sets up a GPS fix, the location grants and a geocoder answer before asking
 * LocationMethod for a location. Output goes only to standard out, and nothing is asserted. Order
 * matters: the activity comes before its application, the module list before the two modules are
 * picked out, and the location call before its client's geocoder can be reached.
 */
package com.pritenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.pritenia.MainActivity;
import com.pritenia.rnmethod.LocationMethod;
import com.pritenia.rnmethod.RNGlobalConstants;
import com.pritenia.util.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app as React Native would: Robolectric boots it from the manifest with MainActivity,
 * the packages of MainApplication's ReactNativeHost make the modules on a ReactApplicationContext,
 * and JavaScript's first calls are made.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // setup() drives create, start and resume; Robolectric makes the manifest's application
        // first, so MainApplication.onCreate has run by the time this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = activity.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Gives the context a resumed host activity, so modules that ask the context for its
        // current activity get this one.
        context.onHostResume(activity);
        List<NativeModule> modules = new ArrayList<>();
        // MainApplication's host lists only RNMethodPackage, so this collects the eight modules it
        // makes, each new for this context.
        for (ReactPackage reactPackage : ((ReactApplication) app).getReactNativeHost().getPackages()) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        RNGlobalConstants constants = null;
        LocationMethod location = null;
        for (NativeModule module : modules) {
            System.out.println("module: " + module.getName());
            if (module instanceof RNGlobalConstants) {
                constants = (RNGlobalConstants) module;
            } else if (module instanceof LocationMethod) {
                location = (LocationMethod) module;
            }
        }
        System.out.println("constants: " + constants.getConstants());

        // The device: a GPS fix, its address, and the location grant.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6586);
        fix.setLongitude(104.0648);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("四川省");
        address.setLocality("成都市");
        address.setSubLocality("锦江区");
        address.setThoroughfare("红星路");
        address.setAddressLine(0, "四川省成都市锦江区红星路");
        address.setPostalCode("510104");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Comes before the geocoder is stubbed because LocationUtil creates its locationClient
        // only inside its startLocation, so that field is null until a start reaches it.
        location.startLocation(true, new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println("location: " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println("location failed: " + code + " " + message);
            }
        });
        // The location client that the call started asks the device's geocoder for the address.
        shadowOf(LocationUtil.getInstance().locationClient.geocoder).setFromLocation(Collections.singletonList(address));
        // Robolectric's main looper does not run queued tasks on its own; idle() runs them, so any
        // callback posted there reaches the promise before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
