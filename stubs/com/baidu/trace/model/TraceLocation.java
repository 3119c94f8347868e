// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: a location fix
// (latitude, longitude, speed) handed out by the stand-in LBSTraceClient.
package com.baidu.trace.model;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private double speed;

    public TraceLocation() {
    }

    public TraceLocation(double latitude, double longitude, double speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "TraceLocation{latitude=" + latitude + ", longitude=" + longitude
                + ", speed=" + speed + "}";
    }
}
