// Stand-in for the Baidu location SDK, written for this project:
// start() posts one delivery to the main looper built from Android's last known fix
// (GPS, else network) and Geocoder, handed to every registered listener if still started.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    /** The device's geocoder that this client asks for addresses. */
    public final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private boolean started;
    private int session;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int mySession = ++session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skip when stopped (or stopped and restarted) before this delivery ran.
                if (!started || mySession != session) {
                    return;
                }
                BDLocation location = locate();
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        // The stub reads Android's cached last known fix rather than requesting a fresh one. The
        // coordinates are passed on unconverted, whereas the Baidu SDK returns them in a Baidu
        // coordinate type.
        Location fix = lastKnown(LocationManager.GPS_PROVIDER);
        int type = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = lastKnown(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(type);
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        result.setAddress(geocode(fix.getLatitude(), fix.getLongitude()));
        return result;
    }

    private Location lastKnown(String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private Address geocode(double latitude, double longitude) {
        Address result = new Address();
        try {
            List<android.location.Address> found =
                    geocoder.getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                android.location.Address a = found.get(0);
                result.country = orEmpty(a.getCountryName());
                result.province = orEmpty(a.getAdminArea());
                result.city = orEmpty(a.getLocality());
                result.district = orEmpty(a.getSubLocality());
                result.street = orEmpty(a.getThoroughfare());
                result.address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "";
                // adcode is filled with Android's postal code here; in the Baidu SDK, adcode is
                // the administrative division code.
                result.adcode = orEmpty(a.getPostalCode());
            }
        } catch (Exception e) {
            return new Address();
        }
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
