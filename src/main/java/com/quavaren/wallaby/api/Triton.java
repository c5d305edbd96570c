/*
 * Reads a Triton service's address, site id, secret and partner name from its config settings
 * once, at construction. It passes them to a new TritonClient each time a registration client is
 * asked for.
 */
package com.quavaren.wallaby.api;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quavaren.registration.RegistrationClient;
import com.quavaren.registration.RegistrationFeatureProvider;
import com.quavaren.registration.TritonClient;
import com.quavaren.wallaby.feature.Registration;

/**
 * Triton accounts: "base_url", "site_id", "secret" and "partner_name".
 */
public class Triton extends Api implements RegistrationApi {

    /**
     * These initializers run after super(...) has filled settings, so the lookups read this API's
     * own settings object.
     */
    public final String baseUrl = getSettingString("base_url");
    public final String siteId = getSettingString("site_id");
    public final String secret = getSettingString("secret");
    public final String partnerName = getSettingString("partner_name");

    public Triton(JsonObject json) {
        super(ApiType.TRITON, json);
    }

    @Override
    public RegistrationClient getClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration) {
        return new TritonClient(activity, provider, registration, baseUrl, siteId, secret, partnerName);
    }
}
