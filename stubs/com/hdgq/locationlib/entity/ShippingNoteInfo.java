// Stand-in for the national freight platform (部平台) location SDK, written for this project:
// plain bean describing one shipment (waybill number + serial number); interval is the
// platform's send interval in milliseconds, filled in by start/send answers.
package com.hdgq.locationlib.entity;

public class ShippingNoteInfo {
    private String shippingNoteNumber;
    private String serialNumber;
    private String startCountrySubdivisionCode;
    private String endCountrySubdivisionCode;
    private int sendCount;
    private int alreadySendCount;
    private String startLocationText;
    private Double startLongitude;
    private Double startLatitude;
    private String endLocationText;
    private Double endLongitude;
    private Double endLatitude;
    private String vehicleNumber;
    private long interval;

    public String getShippingNoteNumber() { return shippingNoteNumber; }
    public void setShippingNoteNumber(String shippingNoteNumber) { this.shippingNoteNumber = shippingNoteNumber; }

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }

    public void setStartCountrySubdivisionCode(String code) { this.startCountrySubdivisionCode = code; }

    public void setEndCountrySubdivisionCode(String code) { this.endCountrySubdivisionCode = code; }

    public void setSendCount(int sendCount) { this.sendCount = sendCount; }

    public void setAlreadySendCount(int alreadySendCount) { this.alreadySendCount = alreadySendCount; }

    public void setStartLocationText(String startLocationText) { this.startLocationText = startLocationText; }

    public void setStartLongitude(Double startLongitude) { this.startLongitude = startLongitude; }

    public void setStartLatitude(Double startLatitude) { this.startLatitude = startLatitude; }

    public void setEndLocationText(String endLocationText) { this.endLocationText = endLocationText; }

    public void setEndLongitude(Double endLongitude) { this.endLongitude = endLongitude; }

    public void setEndLatitude(Double endLatitude) { this.endLatitude = endLatitude; }

    public void setVehicleNumber(String vehicleNumber) { this.vehicleNumber = vehicleNumber; }

    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
}
