// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: lifecycle callbacks of
// the trace service and gathering, answered by the stand-in LBSTraceClient.
package com.baidu.trace.model;

public interface OnTraceListener {
    void onBindServiceCallback(int errorNo, String message);

    void onStartTraceCallback(int errorNo, String message);

    void onStartGatherCallback(int errorNo, String message);

    void onStopTraceCallback(int errorNo, String message);

    void onStopGatherCallback(int errorNo, String message);

    void onPushCallback(byte messageNo, PushMessage message);

    void onInitBOSCallback(int errorNo, String message);
}
