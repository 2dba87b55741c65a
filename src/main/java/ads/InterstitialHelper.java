/*
 * Holds at most one loaded interstitial ad. When show runs, it either displays that ad and calls
 * the listener's onExit after the ad closes or fails to appear, or it calls onExit at once if no
 * ad is loaded. load has to run before show, and its result arrives asynchronously; show drops the
 * ad after using it once.
 */
package ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.obvevan.crossword_en.R;

/**
 * Loads one interstitial and shows it when the player leaves a game; the listener's onExit runs
 * once the ad has closed, or at once when no ad is ready.
 */
public class InterstitialHelper {

    public interface Listener {
        void onExit();
    }

    private final Listener listener;
    /**
     * Null until a load succeeds, after a failed load, and after each show; a non-null value is an
     * ad that has not been shown yet.
     */
    private InterstitialAd interstitialAd;

    public InterstitialHelper(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    public void show(Activity activity) {
        // Covers both a load still in progress and a failed one: the player leaves without
        // waiting.
        if (interstitialAd == null) {
            listener.onExit();
            return;
        }
        // Set before show so that dismissal and a failed show both reach onExit.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onExit();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                listener.onExit();
            }
        });
        interstitialAd.show(activity);
        // Dropped after one use, so another show needs a fresh load first.
        interstitialAd = null;
    }
}
