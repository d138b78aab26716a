/* Stand-in for the Valretix SDK's entry class (outside code, not shipped): how an ad finished. */
package com.valretix;

public final class ValretixAds {
    private ValretixAds() {
    }

    public enum FinishState {
        COMPLETED
    }
}
