package com.quarotec.androidp2pclientwithlt.CW.market;

/**
 * The signed-in user as the cloud-storage page reads it (sent as JSON).
 */
public class H5UserInfo {
    private String tenantId;
    private String appKey;
    private String token;
    private String phone;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
