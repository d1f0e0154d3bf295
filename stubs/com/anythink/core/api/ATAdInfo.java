// Stand-in for the AnyThink (TopOn) ad SDK: information about a shown ad (none is shown by this stand-in).
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
