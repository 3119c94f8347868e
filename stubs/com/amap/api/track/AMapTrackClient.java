// Stand-in for the AMap (Gaode) track SDK, written for this project: an in-memory track
// client. Terminals and tracks live in static maps (a fake "server" shared by all clients in
// the process); started/gathering state belongs to each client. Latest points come from the
// device's last known fix (LocationManager). Every callback is posted to the main looper.
package com.amap.api.track;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AMapTrackClient {
    public static final int UNKNOWN_TERMINAL_OR_TRACK = 2003;
    public static final int START_TRACK_SUCCESS = 2005;
    public static final int TRACK_ALREADY_STARTED = 2007;
    public static final int TRACK_NOT_STARTED = 2008;
    public static final int GATHER_ALREADY_STARTED = 2009;
    public static final int START_GATHER_SUCCESS = 2010;
    public static final int GATHER_NOT_STARTED = 2012;
    public static final int STOP_GATHER_SUCCESS = 2013;
    public static final int STOP_TRACK_SUCCESS = 2014;

    // Fake server state, guarded by the class lock: "serviceId/name" -> tid, tid -> serviceId,
    // tid -> its track ids.
    private static final Map<String, Long> TERMINALS = new HashMap<String, Long>();
    private static final Map<Long, Long> TERMINAL_SERVICE = new HashMap<Long, Long>();
    private static final Map<Long, Set<Long>> TRACKS = new HashMap<Long, Set<Long>>();
    private static long nextTid = 1;
    private static long nextTrid = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int cacheSize;
    private int locationMode;
    private int gatherInterval;
    private int packInterval;
    private TrackParam currentTrack;
    private boolean gathering;

    public AMapTrackClient(Context context) {
        this.context = context;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * Both intervals, like the cache size and location mode, are only stored and nothing in this
     * stub reads them, whereas the AMap SDK uses these settings to pace location gathering and
     * uploads.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        Long tid;
        synchronized (AMapTrackClient.class) {
            tid = TERMINALS.get(key(request.getServiceId(), request.getTerminalName()));
        }
        final QueryTerminalResponse response =
                new QueryTerminalResponse(true, null, tid == null ? 0 : tid);
        post(new Runnable() {
            public void run() {
                listener.onQueryTerminalCallback(response);
            }
        });
    }

    public void addTerminal(AddTerminalRequest request, final OnTrackListener listener) {
        String name = request.getTerminalName();
        AddTerminalResponse result;
        synchronized (AMapTrackClient.class) {
            String key = key(request.getServiceId(), name);
            if (name == null || name.length() == 0) {
                result = new AddTerminalResponse(false, "terminal name is empty", 0);
            } else if (TERMINALS.containsKey(key)) {
                result = new AddTerminalResponse(false, "terminal already exists: " + name, 0);
            } else {
                long tid = nextTid++;
                TERMINALS.put(key, tid);
                TERMINAL_SERVICE.put(tid, request.getServiceId());
                TRACKS.put(tid, new HashSet<Long>());
                result = new AddTerminalResponse(true, null, tid);
            }
        }
        final AddTerminalResponse response = result;
        post(new Runnable() {
            public void run() {
                listener.onCreateTerminalCallback(response);
            }
        });
    }

    public void addTrack(AddTrackRequest request, final OnTrackListener listener) {
        AddTrackResponse result;
        synchronized (AMapTrackClient.class) {
            if (!knownTerminal(request.getServiceId(), request.getTerminalId())) {
                result = new AddTrackResponse(false,
                        "unknown terminal: " + request.getTerminalId(), 0);
            } else {
                long trid = nextTrid++;
                TRACKS.get(request.getTerminalId()).add(trid);
                result = new AddTrackResponse(true, null, trid);
            }
        }
        final AddTrackResponse response = result;
        post(new Runnable() {
            public void run() {
                listener.onAddTrackCallback(response);
            }
        });
    }

    public void startTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        boolean known;
        synchronized (AMapTrackClient.class) {
            known = knownTerminal(param.getServiceId(), param.getTerminalId())
                    && TRACKS.get(param.getTerminalId()).contains(param.getTrackId());
        }
        int code;
        String msg;
        if (!known) {
            code = UNKNOWN_TERMINAL_OR_TRACK;
            msg = "unknown terminal " + param.getTerminalId() + " or track " + param.getTrackId();
        } else if (sameTrack(param)) {
            code = TRACK_ALREADY_STARTED;
            msg = "track " + param.getTrackId() + " already started";
        } else {
            currentTrack = new TrackParam(param.getServiceId(), param.getTerminalId());
            currentTrack.setTrackId(param.getTrackId());
            code = START_TRACK_SUCCESS;
            msg = "track " + param.getTrackId() + " started";
        }
        final int c = code;
        final String m = msg;
        post(new Runnable() {
            public void run() {
                listener.onStartTrackCallback(c, m);
            }
        });
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        int code;
        String msg;
        if (currentTrack == null) {
            code = TRACK_NOT_STARTED;
            msg = "no track started";
        } else if (gathering) {
            code = GATHER_ALREADY_STARTED;
            msg = "already gathering";
        } else {
            // Only a flag is set here: no locations are collected or uploaded for the started
            // track, unlike the AMap SDK, whose gathering records points for it.
            gathering = true;
            code = START_GATHER_SUCCESS;
            msg = "gathering started";
        }
        final int c = code;
        final String m = msg;
        post(new Runnable() {
            public void run() {
                listener.onStartGatherCallback(c, m);
            }
        });
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        int code;
        String msg;
        if (!sameTrack(param)) {
            code = TRACK_NOT_STARTED;
            msg = "track " + param.getTrackId() + " is not running";
        } else {
            currentTrack = null;
            gathering = false;
            code = STOP_TRACK_SUCCESS;
            msg = "track " + param.getTrackId() + " stopped";
        }
        final int c = code;
        final String m = msg;
        post(new Runnable() {
            public void run() {
                listener.onStopTrackCallback(c, m);
            }
        });
    }

    public void stopGather(final OnTrackLifecycleListener listener) {
        final int c = gathering ? STOP_GATHER_SUCCESS : GATHER_NOT_STARTED;
        final String m = gathering ? "gathering stopped" : "not gathering";
        gathering = false;
        post(new Runnable() {
            public void run() {
                listener.onStopGatherCallback(c, m);
            }
        });
    }

    /**
     * The request is ignored, so the terminal it names plays no part, while the AMap SDK answers
     * with the latest point stored for that terminal on its server rather than the device's own
     * last fix.
     */
    public void queryLatestPoint(LatestPointRequest request, final OnTrackListener listener) {
        Location fix = lastKnownFix(context);
        final LatestPointResponse response = fix == null
                ? new LatestPointResponse(false, "no location fix available", null)
                : new LatestPointResponse(true, null, new LatestPoint(new Point(fix.getLatitude(),
                        fix.getLongitude(), fix.getSpeed(), fix.getTime())));
        post(new Runnable() {
            public void run() {
                listener.onLatestPointCallback(response);
            }
        });
    }

    private boolean sameTrack(TrackParam p) {
        return currentTrack != null && currentTrack.getServiceId() == p.getServiceId()
                && currentTrack.getTerminalId() == p.getTerminalId()
                && currentTrack.getTrackId() == p.getTrackId();
    }

    private static boolean knownTerminal(long serviceId, long tid) {
        Long service = TERMINAL_SERVICE.get(tid);
        return service != null && service == serviceId;
    }

    private static String key(long serviceId, String name) {
        return serviceId + "/" + name;
    }

    static Location lastKnownFix(Context context) {
        try {
            LocationManager lm =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
