// Stand-in for the Aliyun device-center SDK's obfuscated trace-id holder: one random id per process.
package com.aliyun.alink.business.devicecenter;

import java.util.UUID;

public class aa {
    private static final aa INSTANCE = new aa();
    private final String traceId = UUID.randomUUID().toString();

    public static aa a() {
        return INSTANCE;
    }

    public String c() {
        return traceId;
    }
}
