// Stand-in for the Aliyun device-center SDK's provisioning parameters (the app sets none).
package com.aliyun.alink.business.devicecenter.api.config;

public class ProvisionConfigParams {
}
