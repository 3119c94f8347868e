// Stand-in for the AMap (Gaode) track SDK, written for this project: one track point
// (latitude, longitude, speed, fix time in epoch milliseconds).
package com.amap.api.track.query.entity;

public class Point {
    private final double lat;
    private final double lng;
    private final double speed;
    private final long time;

    public Point(double lat, double lng, double speed, long time) {
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "Point{lat=" + lat + ", lng=" + lng + ", speed=" + speed + ", time=" + time + "}";
    }
}
