/* Stand-in for the Mintegral SDK class whose presence the interstitial adapter probes (outside code, not shipped). */
package com.mintegral.msdk.out;

public class MTGInterstitialHandler {
}
