// A stand-in of the ad SDK's banner view, not the SDK itself: no ad network is reachable here, so
// it loads nothing and, empty, takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty body in this stub, unlike the SDK, where loadAd requests a banner and reports the
     * result to the view's AdListener.
     */
    public void loadAd(AdRequest request) {
    }
}
