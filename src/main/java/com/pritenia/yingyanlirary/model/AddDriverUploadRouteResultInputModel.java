/*
 * Holds the fields of one consignment destination upload, which RetrofitUtil turns into a JSON
 * request body with Gson. Gson reads the public fields directly rather than the accessors, so the
 * field names become the JSON keys.
 */
package com.pritenia.yingyanlirary.model;

public class AddDriverUploadRouteResultInputModel {

    /**
     * A default Gson instance leaves out any field that is still null, so unset values are absent
     * from the payload rather than sent as null.
     */
    public String consignmentId;
    public String transportStatus;
    public String adCode;
    public String execResult;
    public String execResultMsg;
    


    public String getAdCode() {
        return adCode;
    }

    public String getConsignmentId() {
        return consignmentId;
    }

    public String getExecResult() {
        return execResult;
    }

    public String getExecResultMsg() {
        return execResultMsg;
    }

    public String getTransportStatus() {
        return transportStatus;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setConsignmentId(String consignmentId) {
        this.consignmentId = consignmentId;
    }

    public void setExecResult(String execResult) {
        this.execResult = execResult;
    }

    public void setExecResultMsg(String execResultMsg) {
        this.execResultMsg = execResultMsg;
    }

    public void setTransportStatus(String transportStatus) {
        this.transportStatus = transportStatus;
    }
}
