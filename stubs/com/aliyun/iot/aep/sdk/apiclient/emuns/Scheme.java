// Stand-in for the Aliyun IoT API client SDK: the scheme a request names (kept only; nothing leaves the process).
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP,
    HTTPS
}
