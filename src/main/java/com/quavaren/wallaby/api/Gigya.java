/*
 * Reads a Gigya service's address and key from its config settings and hands them to a new
 * GigyaClient each time a registration client is asked for.
 */
package com.quavaren.wallaby.api;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quavaren.registration.GigyaClient;
import com.quavaren.registration.RegistrationClient;
import com.quavaren.registration.RegistrationFeatureProvider;
import com.quavaren.wallaby.feature.Registration;

/**
 * Gigya accounts: "base_url" (the service's address) and "api_key".
 */
public class Gigya extends Api implements RegistrationApi {

    /**
     * Field initializers run after super(...) has set settings, so these lookups read this API's
     * own parsed settings.
     */
    public final String baseUrl = getSettingString("base_url");
    public final String apiKey = getSettingString("api_key");

    public Gigya(JsonObject json) {
        super(ApiType.GIGYA, json);
    }

    @Override
    public RegistrationClient getClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration) {
        return new GigyaClient(activity, provider, registration, baseUrl, apiKey);
    }
}
