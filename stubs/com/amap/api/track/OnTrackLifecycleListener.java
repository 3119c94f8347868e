// Stand-in for the AMap (Gaode) track SDK, written for this project: lifecycle callbacks of
// the track service and location gathering, answered by the stand-in AMapTrackClient.
package com.amap.api.track;

public interface OnTrackLifecycleListener {
    void onBindServiceCallback(int errorCode, String message);

    void onStartGatherCallback(int errorCode, String message);

    void onStartTrackCallback(int errorCode, String message);

    void onStopGatherCallback(int errorCode, String message);

    void onStopTrackCallback(int errorCode, String message);
}
