// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: asked for custom
// attributes each time the stand-in LBSTraceClient records a point.
package com.baidu.trace.model;

import java.util.Map;

public interface OnCustomAttributeListener {
    Map<String, String> onTrackAttributeCallback();

    Map<String, String> onTrackAttributeCallback(long gatherTime);
}
