package com.quavaren.wallaby;

import android.content.IntentSender;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResolvableApiException;

/**
 * Starts a Google Play services resolution whose result comes back to the fragment.
 */
public interface PlayServicesSupportProvider {
    /**
     * requestCode comes back with the fragment's result and tells this resolution apart; a pending
     * intent that can't be sent throws.
     */
    void startResolutionForResult(Fragment fragment, ResolvableApiException exception, int requestCode)
            throws IntentSender.SendIntentException;
}
