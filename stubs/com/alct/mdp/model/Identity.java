// Stand-in for the ALCT SDK, written for this project: the enterprise/app credentials and driver
// identity handed to MDPLocationCollectionManager.register.
package com.alct.mdp.model;

public class Identity {

    private String enterpriseCode;
    private String appIdentity;
    private String appKey;
    private String driverIdentity;

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getAppIdentity() {
        return appIdentity;
    }

    public void setAppIdentity(String appIdentity) {
        this.appIdentity = appIdentity;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public void setDriverIdentity(String driverIdentity) {
        this.driverIdentity = driverIdentity;
    }
}
