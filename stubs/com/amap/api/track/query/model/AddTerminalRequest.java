// Stand-in for the AMap (Gaode) track SDK, written for this project: asks for a new terminal with
// this name in a service.
package com.amap.api.track.query.model;

public class AddTerminalRequest {
    private final String terminalName;
    private final long serviceId;

    public AddTerminalRequest(String terminalName, long serviceId) {
        this.terminalName = terminalName;
        this.serviceId = serviceId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public long getServiceId() {
        return serviceId;
    }
}
