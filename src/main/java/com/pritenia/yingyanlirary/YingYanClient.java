/*
 * Global static holder for the active tracking backend and its settings. A static block registers
 * one BaiDuTrace and one GaoDeTrace, and getTraceData picks between them by mLocationType.
 * initClient must run first: it sets the context, type and send task, and opens the
 * "entitySetting" preferences that initTrace writes to. Other classes read the public static
 * flags, such as stopService, which SdkSendUtil.send checks.
 */
package com.pritenia.yingyanlirary;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritenia.yingyanlirary.trace.BaiDuTrace;
import com.pritenia.yingyanlirary.trace.GaoDeTrace;
import com.pritenia.yingyanlirary.trace.TraceEnum;

import java.util.HashMap;
import java.util.Map;

public  class YingYanClient {

    public static Context mContext;

    public static final Map<TraceEnum, TraceInterface> traceMap = new HashMap<>();

    static {
        traceMap.put(TraceEnum.BaiDu, new BaiDuTrace());
        traceMap.put(TraceEnum.GaoDe, new GaoDeTrace());
    }


    public static SharedPreferences preferences;

    /**
     * Matched case-sensitively, so e.g. "GaoDe" hits the default branch and selects BaiDu.
     */
    public static String mLocationType = "baidu";

    public static boolean currentGatherState = false;

    public static boolean isGatherStarted = false;

    public static boolean isTraceStarted = false;

    public static boolean stopService = false;

    public interface  SdkSendTask{
        void auth();
        void send();
    }
    public static SdkSendTask mSendTask;

    public static String BROADCAST_ACTION = "com.lanrolor.trackBroadcast";

    public static TraceInterface getTraceData() {

        switch (mLocationType) {
            case "baidu":
                return traceMap.get(TraceEnum.BaiDu);
            case "gaode":
                return traceMap.get(TraceEnum.GaoDe);
            default:
                return traceMap.get(TraceEnum.BaiDu);
        }
    }

    public static void initClient(final Context context,String locationType,SdkSendTask sdkSendTask) {
        mContext = context;
        mLocationType = locationType;
        mSendTask=sdkSendTask;
        preferences = mContext.getSharedPreferences("entitySetting",Context.MODE_PRIVATE);
        // Both calls go to the backend chosen by the type just assigned.
        getTraceData().initClient(context);
        getTraceData().init();
    }

    public static final String ENTITYNAME="entity_name";

    public static final String INTERVAL="interval";

    public static final String PACKINTERVAL="pack_interval";

    public static void initTrace(int serviceId, String entityName, int interval, int packInterval) {
        // Invalid input is ignored silently, with no backend call and nothing saved; serviceId is
        // not checked, and an empty entityName passes.
        if (getTraceData() == null || entityName == null || interval<=0 || packInterval<=0) {
            return;
        }

        getTraceData().initTrace(serviceId, entityName, interval, packInterval);

        // Requires initClient first, otherwise preferences is null. YingYanUtil later reads
        // entity_name back when a caller passes no name.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ENTITYNAME, entityName);
        editor.putInt(INTERVAL, interval);
        editor.putInt(PACKINTERVAL, packInterval);
        editor.commit();
    }


}
