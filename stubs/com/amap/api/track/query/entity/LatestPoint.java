// Stand-in for the AMap (Gaode) track SDK, written for this project: wraps the latest point
// returned by the stand-in AMapTrackClient.
package com.amap.api.track.query.entity;

public class LatestPoint {
    private final Point point;

    public LatestPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
