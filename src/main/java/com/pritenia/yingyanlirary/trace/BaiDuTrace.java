/*
 * Wraps a tracking client behind TraceInterface: it builds the client, creates one Trace for a
 * service and entity, and starts and stops tracing and gathering, with results coming back through
 * the two listeners built in init. Calls must run in order: initClient stores the context and
 * client, init needs that context for the entitySetting preferences, initTrace needs the client
 * and creates the Trace, and startService needs both. The callbacks set the static started flags
 * on YingYanClient, and a successful trace start goes on to start gathering. The latest speed,
 * position and gather time are written to the shared preferences for other code to read.
 */
package com.pritenia.yingyanlirary.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;
import com.pritenia.yingyanlirary.TraceInterface;
import com.pritenia.yingyanlirary.YingYanClient;

import java.text.SimpleDateFormat;
import java.util.Map;

public class BaiDuTrace implements TraceInterface, OnCustomAttributeListener {

    public LBSTraceClient mClient = null;
    public Trace mTrace = null;
    public OnTraceListener traceListener = null;
    public OnEntityListener entityListener = null;
    public SharedPreferences myPreference;
    public Context context;


    /**
     * Returns true when there is no client yet, so callers bail out on true.
     */
    @Override
    public boolean checkClient() {
        return mClient == null;
    }

    @Override
    public boolean checkTrace() {
        return mTrace == null;
    }

    @Override
    public void init() {
        // Both providers open this same entitySetting file, and the location listener, stopGather
        // and the attribute callback all write into it.
        myPreference = context.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
        entityListener = new OnEntityListener() {
            @Override
            public void onReceiveLocation(TraceLocation traceLocation) {
                Log.e("YingYan", "收到定位数据 onReceiveLocation-->" + traceLocation + "\n精度:" + traceLocation + "\n维度" + traceLocation);
                SharedPreferences.Editor editor = myPreference.edit();
                editor.putFloat("gatherSpeed", (float) traceLocation.getSpeed());
                // Latitude and longitude are kept as the raw bits of the double inside a long, so
                // readers must turn them back with Double.longBitsToDouble; speed is narrowed to
                // float.
                editor.putLong("gatherLatitude", Double.doubleToRawLongBits(traceLocation.getLatitude()));
                editor.putLong("gatherLongitude", Double.doubleToRawLongBits(traceLocation.getLongitude()));
                editor.commit();
            }
        };

        traceListener = new OnTraceListener() {
            @Override
            public void onBindServiceCallback(int errorNo, String message) {
                Log.e("YingYan", "绑定服务回调-->" + message);
            }

            @Override
            public void onStartTraceCallback(int errorNo, String message) {
                // Code 0 and any code from 10003 upward count as started; for example 10005 sets
                // the flag and starts gathering, while 5 leaves the flag false.
                if (errorNo == 0 || 10003 <= errorNo) {
                    YingYanClient.isTraceStarted = true;
                    startGather();
                } else {
                    YingYanClient.isTraceStarted = false;
                }
                Log.e("YingYan", "开启服务回调-->" + message);
            }

            @Override
            public void onStartGatherCallback(int errorNo, String message) {
                if (errorNo == 0 || 12003 == errorNo) {
                    YingYanClient.isGatherStarted = true;
                }
                Log.e("YingYan", "开启采集回调-->" + message);
            }

            @Override
            public void onStopTraceCallback(int errorNo, String message) {
                // Both flags are cleared whenever the trace was marked started, whatever errorNo
                // is; otherwise only codes 0 and 11004 clear them.
                if (YingYanClient.isTraceStarted || errorNo == 0 || 11004 == errorNo) {
                    YingYanClient.isTraceStarted = false;
                    YingYanClient.isGatherStarted = false;
                }
                Log.e("YingYan", "停止服务回调-->" + message);
            }

            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                if (errorNo == 0 || 13003 == errorNo) {
                    YingYanClient.isGatherStarted = false;
                }
                Log.e("YingYan", "停止采集回调-->" + message);
            }

            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {
            }

            @Override
            public void onInitBOSCallback(int errorNo, String message) {
            }
        };
    }

    @Override
    public void initClient(Context context) {
        this.context = context;
        mClient = new LBSTraceClient(context);
    }

    @Override
    public void initTrace(int serviceId, String entityName, int gatherInterval, int packInterval) {
        mClient.setInterval(gatherInterval, packInterval);
        // The Trace is made only once, so later calls keep the first serviceId, while the entity
        // name is still updated on every call.
        if (mTrace == null) {
            mTrace = new Trace(serviceId, entityName, false);
        }
        mTrace.setEntityName(entityName);
    }

    @Override
    public void startGather() {
        if (checkClient()) return;
        mClient.startGather(traceListener);
    }

    @Override
    public void startService() {
        mClient.startTrace(mTrace, traceListener);
        mClient.setOnCustomAttributeListener(this);
        // Asks for a real-time location for the trace's service id; the answer arrives in
        // entityListener.onReceiveLocation, which saves it.
        mClient.queryRealTimeLoc(new LocRequest(mTrace.getServiceId()), entityListener);
    }

    @Override
    public void stopGather() {
        if (checkClient()) return;
        try {
            SharedPreferences.Editor editor = myPreference.edit();
            // The stop flag is saved before the client call, so it stays set even if stopGather
            // throws.
            editor.putBoolean("is_gather_stop", true);
            editor.commit();
            mClient.stopGather(traceListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stopService() {
        mClient.stopTrace(mTrace, traceListener);
    }

    @Override
    public Map<String, String> onTrackAttributeCallback() {
        return null;
    }

    @Override
    public Map<String, String> onTrackAttributeCallback(long gatherTime) {
        // Stores the gather time in milliseconds and returns null in place of an attribute map.
        Log.e("YingYan", "轨迹采集监听-->" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gatherTime));
        SharedPreferences.Editor editor = myPreference.edit();
        editor.putLong("gatherTime", gatherTime);
        editor.commit();
        return null;
    }
}
