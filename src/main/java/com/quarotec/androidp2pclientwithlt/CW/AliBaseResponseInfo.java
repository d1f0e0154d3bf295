package com.quarotec.androidp2pclientwithlt.CW;

/**
 * Base of the replies that come back in the Aliyun IoT platform's own format.
 */
public class AliBaseResponseInfo {
}
