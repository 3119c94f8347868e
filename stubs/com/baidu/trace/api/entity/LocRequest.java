// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: a real-time location
// request for a service.
package com.baidu.trace.api.entity;

public class LocRequest {
    private final long serviceId;

    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }

    public long getServiceId() {
        return serviceId;
    }
}
