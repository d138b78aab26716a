/* Stand-in for the Valretix SDK's error kinds (outside code, not shipped). */
package com.valretix;

public enum ValretixAdsError {
    NO_FILL
}
