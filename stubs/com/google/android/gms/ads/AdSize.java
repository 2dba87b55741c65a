// Stand-in for the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Height is 15% of the width, kept between 50 and 90 dp.
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, Math.round(widthDp * 0.15f))));
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
