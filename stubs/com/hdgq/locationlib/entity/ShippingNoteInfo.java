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

    public String getStartCountrySubdivisionCode() { return startCountrySubdivisionCode; }
    public void setStartCountrySubdivisionCode(String code) { this.startCountrySubdivisionCode = code; }

    public String getEndCountrySubdivisionCode() { return endCountrySubdivisionCode; }
    public void setEndCountrySubdivisionCode(String code) { this.endCountrySubdivisionCode = code; }

    public int getSendCount() { return sendCount; }
    public void setSendCount(int sendCount) { this.sendCount = sendCount; }

    public int getAlreadySendCount() { return alreadySendCount; }
    public void setAlreadySendCount(int alreadySendCount) { this.alreadySendCount = alreadySendCount; }

    public String getStartLocationText() { return startLocationText; }
    public void setStartLocationText(String startLocationText) { this.startLocationText = startLocationText; }

    public Double getStartLongitude() { return startLongitude; }
    public void setStartLongitude(Double startLongitude) { this.startLongitude = startLongitude; }

    public Double getStartLatitude() { return startLatitude; }
    public void setStartLatitude(Double startLatitude) { this.startLatitude = startLatitude; }

    public String getEndLocationText() { return endLocationText; }
    public void setEndLocationText(String endLocationText) { this.endLocationText = endLocationText; }

    public Double getEndLongitude() { return endLongitude; }
    public void setEndLongitude(Double endLongitude) { this.endLongitude = endLongitude; }

    public Double getEndLatitude() { return endLatitude; }
    public void setEndLatitude(Double endLatitude) { this.endLatitude = endLatitude; }

    public String getVehicleNumber() { return vehicleNumber; }
    public void setVehicleNumber(String vehicleNumber) { this.vehicleNumber = vehicleNumber; }

    public long getInterval() { return interval; }
    public void setInterval(long interval) { this.interval = interval; }
}
