// Stand-in for the Aliyun link SDK's log dispatcher interface: receives each line ALog writes.
package com.aliyun.alink.linksdk.tools.log;

public interface ILogDispatcher {
    void log(int level, String tag, String msg);
}
