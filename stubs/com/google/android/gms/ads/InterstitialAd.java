// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves:
// only the members ImageDemo calls. There is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Asks for an ad; with no ad network nothing answers, so none loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: there is never a loaded ad to show. */
    public void show() {
    }
}
