/*
 * Holds one trajectory status report: billCode, carrierTel, plateNumber, position, speed and an ok
 * flag, each set through its own plain setter.
 */
package com.pritenia.yingyanlirary.net;

/**
 * 轨迹状态上报参数
 */
public class ReportTrajectoryBean {

    public String billCode;
    public String carrierTel;
    /**
     * Until set, ok is false and speed, latitude and longitude are 0.0; the setters store values
     * without checking them.
     */
    public boolean ok;
    public double speed;
    public double latitude;
    public double longitude;
    public String plateNumber;

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setCarrierTel(String carrierTel) {
        this.carrierTel = carrierTel;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
