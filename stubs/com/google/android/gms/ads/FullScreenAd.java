// Stand-in helper for the Google Mobile Ads SDK (not served here): what its full-screen ads share.
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // An ad shows once, and a second show fails; whileShown runs on the main looper before it closes.
    protected void present(Runnable whileShown) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad already shown"));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        MainThread.post(() -> {
            whileShown.run();
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
