// Stand-in for the Aliyun device-center SDK's ProvisionStatus: a provisioning step reported to the listener.
package com.aliyun.alink.business.devicecenter.api.add;

public class ProvisionStatus {
    private final String name;

    public ProvisionStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
