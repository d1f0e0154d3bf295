// Stand-in for the AnyThink (TopOn) ad SDK: download confirmation data of an ad network (never produced here).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
