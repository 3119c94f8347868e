// Stand-in for the Baidu trace (Yingyan) SDK, written for this project: the service id and
// entity name a trace runs under.
package com.baidu.trace;

public class Trace {
    private final long serviceId;
    private String entityName;

    public Trace(long serviceId, String entityName, boolean needObjectStorage) {
        // needObjectStorage is ignored here, whereas the Yingyan Trace keeps it.
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
