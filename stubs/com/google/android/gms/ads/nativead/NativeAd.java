// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private String headline = "Ad";

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
        headline = null;
    }
}
