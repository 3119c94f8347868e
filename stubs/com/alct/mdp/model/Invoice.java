// Stand-in for the ALCT SDK, written for this project: a driver invoice, made when a shipment
// reaches pod, which the driver later confirms.
package com.alct.mdp.model;

public class Invoice {

    private final String driverInvoiceCode;
    private final String shipmentCode;
    private final String driverIdentity;
    private boolean confirmed;

    public Invoice(String driverInvoiceCode, String shipmentCode, String driverIdentity, boolean confirmed) {
        this.driverInvoiceCode = driverInvoiceCode;
        this.shipmentCode = shipmentCode;
        this.driverIdentity = driverIdentity;
        this.confirmed = confirmed;
    }

    public String getDriverInvoiceCode() {
        return driverInvoiceCode;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
