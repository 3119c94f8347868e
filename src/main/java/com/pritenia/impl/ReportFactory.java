/*
 * Hands out a single ALCT_Channel, creating it on first request and caching it in a static map
 * under one fixed key, so later calls return that same instance.
 */
package com.pritenia.impl;

import com.pritenia.hcdinterface.ReportNodeInterface;

import java.util.HashMap;
import java.util.Map;

public class ReportFactory {

    public static Map<String, ReportNodeInterface> cacheMap = new HashMap<>();

    public static ReportNodeInterface getReportInstance() {
        ReportNodeInterface nodeInterface = cacheMap.get("无");
        if (nodeInterface != null) {
            return nodeInterface;
        }
        ReportNodeInterface instance = new ALCT_Channel();
        cacheMap.put("无", instance);
        return instance;
    }
}
