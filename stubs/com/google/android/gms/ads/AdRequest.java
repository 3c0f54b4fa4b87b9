// A stand-in of the ad SDK's AdRequest, not the SDK itself: no ad network is reachable here.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * This Builder offers only build(), unlike the SDK's, which also sets keywords, content URL
     * and extras.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
