/*
 * Drives a track service through AMapTrackClient: it finds or creates a terminal and a track for
 * the configured service and entity name, starts the track, then starts gathering once the track
 * is up. startService picks up at whichever step is missing, using ids saved in the entitySetting
 * preferences, and the chain of asynchronous callbacks through queryTerminal, queryTrackId and
 * startTrack carries the ids forward in the terminalId and trackId fields. A timer polls the
 * latest point every three seconds and writes speed, position and time to the same preferences.
 * Lifecycle callbacks set the static started flags on YingYanClient, and stopService cancels the
 * timer and clears the saved ids. initClient, init and initTrace must run before startService.
 */
package com.pritenia.yingyanlirary.trace;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amap.api.col.trl.bb;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.pritenia.yingyanlirary.TraceInterface;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.net.RetrofitUtil;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class GaoDeTrace implements TraceInterface {

    public AMapTrackClient mClient = null;
    public OnTrackLifecycleListener onTrackLifecycleListener = null;
    public SharedPreferences myPreference;
    public Context context;
    /**
     * Zero means not resolved yet; it is set by the terminal query or creation and saved once
     * gathering starts.
     */
    public long terminalId;
    /**
     * Zero means no track yet; it is set when addTrack succeeds and saved once gathering starts.
     */
    public long trackId;
    public int serverId = 0;
    public String entityName = "";

    /**
     * Created by startService only when null and cancelled and dropped in stopService, so repeated
     * startService calls do not add another timer.
     */
    public Timer timer;


    @Override
    public boolean checkClient() {
        return mClient == null;
    }

    /**
     * No separate trace object exists for this provider, so this always reports false.
     */
    @Override
    public boolean checkTrace() {
        return false;
    }

    @Override
    public void init() {
        myPreference = context.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
        onTrackLifecycleListener = new OnTrackLifecycleListener() {
            @Override
            public void onBindServiceCallback(int errorNo, String message) {
            }

            @Override
            public void onStartGatherCallback(int errorNo, String message) {    //开始采集
                // Only codes 2009 and 2010 count as success; the current ids are then saved so the
                // next startService can skip straight to startTrack.
                if (errorNo == 2010 || errorNo == 2009) {
                    Log.e("YingYan", "定位采集开启成功-->" + message);
                    SharedPreferences.Editor editor = myPreference.edit();
                    editor.putLong("trackId", trackId);
                    editor.putLong("terminalId", terminalId);
                    editor.commit();
                    YingYanClient.isGatherStarted = true;
                } else {
                    Log.e("YingYan", "定位采集启动异常-->" + message);
                }
            }

            @Override
            public void onStartTrackCallback(int errorNo, String message) { //开启服务
                // On codes 2005, 2006 or 2007 gathering is started with this same listener, so its
                // result returns to onStartGatherCallback above.
                if (errorNo == 2005 || errorNo == 2006 || errorNo == 2007) {
                    mClient.startGather(this);
                    Log.e("YingYan", "轨迹上报服务启动成功-->" + message);
                    YingYanClient.isTraceStarted = true;
                } else {
                    Log.e("YingYan", "轨迹上报服务启动异常-->" + message);
                }
            }

            @Override
            public void onStopGatherCallback(int errorNo, String message) {
                // The flag is cleared whatever errorNo reports.
                YingYanClient.isGatherStarted = false;
            }

            @Override
            public void onStopTrackCallback(int errorNo, String message) {
                YingYanClient.isTraceStarted = false;
                YingYanClient.isGatherStarted = false;
            }
        };
    }

    @Override
    public void initClient(Context context) {
        this.context = context;
        // If construction throws, the error is only printed and mClient stays as it was.
        try {
            bb.q = true;
            mClient = new AMapTrackClient(context.getApplicationContext());
            //设置缓存记录上限
            mClient.setCacheSize(50);
            mClient.setLocationMode(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTrace(int serverId, String entityName, int gatherInterval, int packInterval) {
        // serverId and entityName are only stored here; they feed the terminal, track and
        // latest-point requests made later.
        mClient.setInterval(gatherInterval, packInterval);
        this.serverId = serverId;
        this.entityName = entityName;
    }

    @Override
    public void startGather() {
        mClient.startGather(onTrackLifecycleListener);
    }

    @Override
    public void startService() {
        // Ids saved by an earlier successful gather start are reused; 0 is the default when none
        // was saved.
        trackId = myPreference.getLong("trackId", 0);
        terminalId = myPreference.getLong("terminalId", 0);
        Log.e("YingYan", "startService-->terminalId:" + terminalId + "\ttrackId:" + trackId);
        if (timer == null) {
            timer = new Timer(false);
            // The first poll runs after 1 ms, then every 3000 ms; the timer thread is not a
            // daemon.
            timer.schedule(new queryLatestTask(), 1, 3000);
        }
        // For example, a saved terminalId of 0 begins with queryTerminal; terminalId 42 with
        // trackId 0 goes to queryTrackId; both nonzero go straight to startTrack.
        if (terminalId == 0) {
            queryTerminal();
        } else if (trackId == 0) {
            queryTrackId();
        } else {
            startTrack();
        }
    }

    @Override
    public void stopGather() {
        try {
            SharedPreferences.Editor editor = myPreference.edit();
            editor.putBoolean("is_gather_stop", true);
            editor.commit();
            mClient.stopGather(onTrackLifecycleListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopService() {
        // The track is stopped with the current ids before they are cleared below.
        TrackParam trackParam = new TrackParam(serverId, terminalId);
        trackParam.setTrackId(trackId);
        mClient.stopTrack(trackParam, onTrackLifecycleListener);
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nulling the timer lets the next startService schedule a new one.
        timer = null;
        SharedPreferences.Editor editor = myPreference.edit();
        // Zeroing the saved ids makes the next startService resolve the terminal again and create
        // a new track.
        editor.putLong("trackId", 0);
        editor.putLong("terminalId", 0);
        editor.commit();
    }

    /**
     * Each tick runs queryLatestPoint on the timer's own thread.
     */
    private class queryLatestTask extends TimerTask {
        @Override
        public void run() {
            queryLatestPoint();
        }
    }

    private void queryLatestPoint() {
        // Uses the current terminalId, which may still be 0 while the chain started in
        // startService is running.
        LatestPointRequest latestPointRequest = new LatestPointRequest(serverId, terminalId);
        mClient.queryLatestPoint(latestPointRequest, new SimpleTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                if (latestPointResponse.isSuccess()) {
                    Point point = latestPointResponse.getLatestPoint().getPoint();
                    Log.e("YingYan", "查询最后定位数据-->" + point.getSpeed() + "\t经度:" + point.getLng() + "\t纬度:" + point.getLat() + "\t时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(point.getTime()));
                    SharedPreferences.Editor editor = myPreference.edit();
                    editor.putFloat("gatherSpeed", (float) point.getSpeed());
                    // Stored in the same raw-bits form as the other provider, so readers decode
                    // both the same way; the time is saved as the point returns it.
                    editor.putLong("gatherLatitude", Double.doubleToRawLongBits(point.getLat()));
                    editor.putLong("gatherLongitude", Double.doubleToRawLongBits(point.getLng()));
                    editor.putLong("gatherTime", point.getTime());
                    editor.commit();
                }
            }
        });
    }

    private void queryTerminal() {
        QueryTerminalRequest queryTerminalRequest = new QueryTerminalRequest(serverId, entityName);
        mClient.queryTerminal(queryTerminalRequest, new SimpleTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                if (queryTerminalResponse.isSuccess()) { //是否查询terminal成功
                    // A tid of 0 or less means no terminal matched the entity name, so one is
                    // created and its id used instead.
                    if (queryTerminalResponse.getTid() <= 0) { //查询是否为空
                        mClient.addTerminal(new AddTerminalRequest(entityName, serverId), new SimpleTrackListener() {
                            @Override
                            public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
                                if (addTerminalResponse.isSuccess()) {
                                    terminalId = addTerminalResponse.getTid();
                                    Log.e("YingYan", "添加terminal成功-->" + terminalId);
                                    // Both branches continue to queryTrackId with the terminalId
                                    // just found or created.
                                    queryTrackId();
                                } else {
                                    Log.e("YingYan", "添加terminal失败-->" + addTerminalResponse.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        terminalId = queryTerminalResponse.getTid();
                        Log.e("YingYan", "查询terminal成功-->" + terminalId);
                        queryTrackId();
                    }
                } else {
                    Log.e("YingYan", "查询terminal失败-->" + queryTerminalResponse.getErrorMsg());
                }
            }
        });
    }

    private void queryTrackId() {
        // A track is only created when none is known; with a nonzero trackId the method does
        // nothing, so startTrack is not reached from here.
        if (trackId == 0) {
            mClient.addTrack(new AddTrackRequest(serverId, terminalId), new SimpleTrackListener() {
                @Override
                public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                    if (addTrackResponse.isSuccess()) {
                        trackId = addTrackResponse.getTrid();
                        Log.e("YingYan", "添加trackId成功-->" + trackId);
                        // The stored "token" is sent together with the new ids before tracking
                        // starts.
                        String token = myPreference.getString("token", "");
                        String consignmentId = myPreference.getString("consignmentId","");
                        // The ids go out as strings, and token and consignmentId are empty when
                        // nothing was saved.
                        RetrofitUtil.instance.saveGaoDePara(token,consignmentId,String.valueOf(trackId),String.valueOf(terminalId),null);
                        startTrack();
                    } else {
                        Log.e("YingYan", "添加trackId失败-->" + addTrackResponse.getErrorMsg());
                    }
                }
            });
        }
    }

    private void startTrack() {
        TrackParam trackParam = new TrackParam(serverId, terminalId);
        trackParam.setTrackId(trackId);
        // The result comes back to onStartTrackCallback, which then starts gathering.
        mClient.startTrack(trackParam, onTrackLifecycleListener);
        Log.e("YingYan", "启动采集-->terminalId:" + terminalId + "\ttrackId:" + trackId);
    }

}
