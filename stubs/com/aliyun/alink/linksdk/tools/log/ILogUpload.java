// Stand-in for the Aliyun link SDK's log upload interface (no log upload here).
package com.aliyun.alink.linksdk.tools.log;

public interface ILogUpload {
}
