// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: starts/stops the
// stand-in LBSTraceService, runs a main-looper gather loop that records a point every gather
// interval (reporting its time to the custom attribute listener), and answers real-time
// location queries with the device's last known fix. All callbacks are posted to the main looper.
package com.baidu.trace;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;

public class LBSTraceClient {
    public static final int SUCCESS = 0;
    public static final int TRACE_IS_NULL = 10001;
    public static final int TRACE_ALREADY_STARTED = 10003;
    public static final int TRACE_NOT_STARTED = 11004;
    public static final int GATHER_ALREADY_STARTED = 12003;
    public static final int GATHER_NOT_STARTED = 13003;
    private static final int DEFAULT_GATHER_SECONDS = 5;
    private static final int DEFAULT_PACK_SECONDS = 30;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int gatherInterval = DEFAULT_GATHER_SECONDS;
    /**
     * packSeconds is stored but never read in this stub; in Baidu's trace SDK it sets how often
     * gathered points are packed and uploaded.
     */
    private int packInterval = DEFAULT_PACK_SECONDS;
    private Trace trace;
    private boolean gathering;
    private OnCustomAttributeListener attributeListener;
    private long lastGatherTime;

    private final Runnable gatherTick = new Runnable() {
        public void run() {
            if (!gathering) {
                return;
            }
            // Only a timestamp is recorded and no position is read or uploaded, unlike Baidu's
            // SDK, which gathers a location every interval and sends it to the trace service.
            lastGatherTime = System.currentTimeMillis();
            if (attributeListener != null) {
                attributeListener.onTrackAttributeCallback(lastGatherTime);
            }
            mainHandler.postDelayed(this, gatherInterval * 1000L);
        }
    };

    public LBSTraceClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setInterval(int gatherSeconds, int packSeconds) {
        this.gatherInterval = gatherSeconds > 0 ? gatherSeconds : DEFAULT_GATHER_SECONDS;
        this.packInterval = packSeconds > 0 ? packSeconds : DEFAULT_PACK_SECONDS;
    }

    public boolean isGathering() {
        return gathering;
    }

    /** Time (epoch ms) of the last recorded point, 0 before the first one. */
    public long getLastGatherTime() {
        return lastGatherTime;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        this.attributeListener = listener;
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        final int code;
        final String msg;
        if (trace == null) {
            code = TRACE_IS_NULL;
            msg = "trace is null";
        } else if (this.trace != null) {
            code = TRACE_ALREADY_STARTED;
            msg = "trace already started for " + this.trace.getEntityName();
        } else {
            this.trace = trace;
            context.startService(new Intent(context, LBSTraceService.class));
            code = SUCCESS;
            msg = "trace started for " + trace.getEntityName();
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onStartTraceCallback(code, msg);
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        final boolean running = this.trace != null;
        this.trace = null;
        context.stopService(new Intent(context, LBSTraceService.class));
        stopGatherLoop();
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onStopTraceCallback(running ? SUCCESS : TRACE_NOT_STARTED,
                        running ? "trace stopped" : "trace not started");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final boolean already = gathering;
        if (!already) {
            gathering = true;
            mainHandler.postDelayed(gatherTick, gatherInterval * 1000L);
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onStartGatherCallback(already ? GATHER_ALREADY_STARTED : SUCCESS,
                        already ? "already gathering" : "gathering started");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        final boolean wasGathering = stopGatherLoop();
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onStopGatherCallback(wasGathering ? SUCCESS : GATHER_NOT_STARTED,
                        wasGathering ? "gathering stopped" : "not gathering");
            }
        });
    }

    public void queryRealTimeLoc(LocRequest request, final OnEntityListener listener) {
        final Location fix = lastKnownFix();
        if (fix == null) {
            // When there is no last known fix, the listener is never called at all.
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onReceiveLocation(
                        new TraceLocation(fix.getLatitude(), fix.getLongitude(), fix.getSpeed()));
            }
        });
    }

    private boolean stopGatherLoop() {
        boolean was = gathering;
        gathering = false;
        mainHandler.removeCallbacks(gatherTick);
        return was;
    }

    private Location lastKnownFix() {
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
}
