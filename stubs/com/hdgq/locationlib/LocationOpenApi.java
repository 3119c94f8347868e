// Stand-in for the national freight platform (部平台) location SDK, written for this project:
// keeps init/auth state, started shipments and per-shipment send counts in static memory and
// delivers every answer by posting to the main looper.
package com.hdgq.locationlib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocationOpenApi {
    /** Platform send interval (ms) handed back on every note answered by start and send. */
    public static final long SEND_INTERVAL_MS = 60000L;

    public static final String ERROR_NOT_INITIALISED = "NOT_INITIALISED";
    public static final String ERROR_AUTH_PARAM_EMPTY = "AUTH_PARAM_EMPTY";
    public static final String ERROR_NOT_AUTHORISED = "NOT_AUTHORISED";
    public static final String ERROR_NOTE_EMPTY = "NOTE_EMPTY";
    public static final String ERROR_ALREADY_STARTED = "ALREADY_STARTED";
    public static final String ERROR_NOT_STARTED = "NOT_STARTED";

    private static final Map<String, ShippingNoteInfo> started = new LinkedHashMap<String, ShippingNoteInfo>();
    private static final Map<String, Integer> sendCounts = new LinkedHashMap<String, Integer>();
    /** Read-only view: started shipments, keyed shippingNoteNumber + "|" + serialNumber. */
    public static final Map<String, ShippingNoteInfo> STARTED = Collections.unmodifiableMap(started);
    /** Read-only view: successful sends per shipment (same key); kept after stop. */
    public static final Map<String, Integer> SEND_COUNTS = Collections.unmodifiableMap(sendCounts);

    private static Application application;
    private static String authorisedEnterprise;

    private LocationOpenApi() {
    }

    public static synchronized void init(Application app) {
        application = app;
    }

    public static synchronized void auth(Context context, String appId, String appSecurity,
                                         String enterpriseSenderCode, String environment,
                                         OnResultListener listener) {
        String[] error = null;
        if (application == null) {
            error = new String[]{ERROR_NOT_INITIALISED, "SDK not initialised: call LocationOpenApi.init first"};
        } else if (isEmpty(appSecurity) || isEmpty(enterpriseSenderCode) || isEmpty(environment)) {
            error = new String[]{ERROR_AUTH_PARAM_EMPTY, "appSecurity, enterpriseSenderCode and environment are required"};
        } else {
            // Any non-empty appSecurity, enterpriseSenderCode and environment are accepted and
            // appId is never checked; no server is contacted, whereas the platform SDK verifies
            // these credentials with the platform.
            authorisedEnterprise = enterpriseSenderCode;
        }
        answer(listener, error, new ShippingNoteInfo[0]);
    }

    public static synchronized void start(Context context, String vehicleNumber, String driverName, String remark,
                                          ShippingNoteInfo[] notes, OnResultListener listener) {
        String[] error = check(notes, true);
        if (error == null) {
            for (ShippingNoteInfo note : notes) {
                started.put(key(note), note);
                note.setInterval(SEND_INTERVAL_MS);
            }
        }
        answer(listener, error, notes);
    }

    public static synchronized void stop(Context context, String vehicleNumber, String driverName, String remark,
                                         ShippingNoteInfo[] notes, OnResultListener listener) {
        String[] error = check(notes, false);
        if (error == null) {
            for (ShippingNoteInfo note : notes) {
                started.remove(key(note));
            }
        }
        answer(listener, error, notes);
    }

    public static synchronized void send(Context context, String vehicleNumber, String driverName, String remark,
                                         ShippingNoteInfo[] notes, final OnSendResultListener listener) {
        final String[] error = check(notes, false);
        if (error == null) {
            // No location is taken or uploaded here; the stub only counts each call per shipment,
            // whereas the platform SDK reports the vehicle's position to the platform.
            for (ShippingNoteInfo note : notes) {
                Integer count = sendCounts.get(key(note));
                sendCounts.put(key(note), count == null ? 1 : count + 1);
                note.setInterval(SEND_INTERVAL_MS);
            }
        }
        final List<ShippingNoteInfo> list = toList(notes);
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess(list);
                } else {
                    listener.onFailure(error[0], error[1], list);
                }
            }
        });
    }

    /** Returns {code, message} or null; start needs the notes not started, stop/send need them started. */
    private static String[] check(ShippingNoteInfo[] notes, boolean forStart) {
        if (application == null || authorisedEnterprise == null) {
            return new String[]{ERROR_NOT_AUTHORISED, "not authorised: call LocationOpenApi.auth first"};
        }
        if (notes == null || notes.length == 0) {
            return new String[]{ERROR_NOTE_EMPTY, "no shipping note given"};
        }
        Set<String> seen = new HashSet<String>();
        for (ShippingNoteInfo note : notes) {
            if (note == null || isEmpty(note.getShippingNoteNumber())) {
                return new String[]{ERROR_NOTE_EMPTY, "shipping note or its shippingNoteNumber is empty"};
            }
            String key = key(note);
            boolean isStarted = started.containsKey(key);
            if (forStart && (isStarted || !seen.add(key))) {
                return new String[]{ERROR_ALREADY_STARTED, "shipment already started: " + key};
            }
            if (!forStart && !isStarted) {
                return new String[]{ERROR_NOT_STARTED, "shipment not started: " + key};
            }
        }
        return null;
    }

    private static void answer(final OnResultListener listener, final String[] error, ShippingNoteInfo[] notes) {
        final List<ShippingNoteInfo> list = toList(notes);
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess(list);
                } else {
                    listener.onFailure(error[0], error[1]);
                }
            }
        });
    }

    private static String key(ShippingNoteInfo note) {
        return note.getShippingNoteNumber() + "|" + (note.getSerialNumber() == null ? "" : note.getSerialNumber());
    }

    private static List<ShippingNoteInfo> toList(ShippingNoteInfo[] notes) {
        return notes == null ? new ArrayList<ShippingNoteInfo>() : new ArrayList<ShippingNoteInfo>(Arrays.asList(notes));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
