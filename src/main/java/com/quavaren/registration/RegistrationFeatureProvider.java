package com.quavaren.registration;

/**
 * The screen behind a registration client, told when the client's login shows and when it ends.
 */
public interface RegistrationFeatureProvider {
    void onRegistrationLoginShown();

    /**
     * Called on every endLogin, whether or not a dialog was showing.
     */
    void onRegistrationLoginEnded();
}
