// Stand-in for the AMap (Gaode) track SDK, written for this project: carries a terminal's
// latest point (null when the query failed).
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

public class LatestPointResponse extends BaseResponse {
    private final LatestPoint latestPoint;

    public LatestPointResponse(boolean success, String errorMsg, LatestPoint latestPoint) {
        super(success, errorMsg);
        this.latestPoint = latestPoint;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
