// Stand-in for the Google Mobile Ads SDK interstitial, an ad service that is not rebuilt: it loads
// and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Shows nothing, unlike the SDK's interstitial.
     */
    public void show() {
    }
}
