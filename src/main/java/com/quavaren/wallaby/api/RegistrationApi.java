package com.quavaren.wallaby.api;

import androidx.fragment.app.FragmentActivity;

import com.quavaren.registration.RegistrationClient;
import com.quavaren.registration.RegistrationFeatureProvider;
import com.quavaren.wallaby.feature.Registration;

/**
 * An account service that can make the registration client of the app.
 */
public interface RegistrationApi {
    /**
     * Gigya and Triton each build a new client from their config settings on every call.
     */
    RegistrationClient getClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration);
}
