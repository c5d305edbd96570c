package com.quavaren.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the preroll ad service, which is not part of this app and is not rebuilt here: it
 * never has an ad, so the caller's stream starts at once.
 */
public final class PrerollAds {

    public interface Callback {
        /** An ad was played to its end. */
        void onAdFinished();

        /** There is no ad to play. */
        void onNoAd();
    }

    private PrerollAds() {
    }

    /**
     * Asks for a preroll ad; the answer comes on the main thread.
     */
    public static void request(String streamUrl, Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onNoAd);
    }
}
