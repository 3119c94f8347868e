// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: receives the location
// found by the stand-in LBSTraceClient.queryRealTimeLoc.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public interface OnEntityListener {
    void onReceiveLocation(TraceLocation location);
}
