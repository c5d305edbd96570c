package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' interstitial ad, whose library is not served here; the ad
 * service is not rebuilt. It has only what the splash code calls, and it never has an ad: every
 * load fails at once, on the main thread.
 */
public class InterstitialAd {

    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);

        void onAdFailedToLoad(String error);
    }

    private Runnable onDismissed;

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad("no ad for " + adUnitId));
    }

    public void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    /**
     * Dismisses at once; a real ad waits until closed.
     */
    public void show(Activity activity) {
        if (onDismissed != null) {
            onDismissed.run();
        }
    }
}
