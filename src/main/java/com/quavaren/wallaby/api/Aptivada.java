/*
 * Turns the Aptivada section of the app's JSON config into typed values and passes them to a new
 * AptivadaClient each time getClient is called. The field initializers read their settings after
 * super(...) has run and before the constructor body, which then parses the domain list.
 */
package com.quavaren.wallaby.api;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quavaren.registration.AptivadaClient;
import com.quavaren.registration.RegistrationClient;
import com.quavaren.registration.RegistrationFeatureProvider;
import com.quavaren.wallaby.feature.Registration;

import java.util.ArrayList;
import java.util.Locale;

public class Aptivada extends Api implements RegistrationApi {

    public final String apiKey = getSettingString("api_key");
    public final String accountId = getSettingString("account_id");
    public final String regAttributeKey = getSettingString("reg_attr_key");
    public final String regAttributeValue = getSettingString("reg_attr_value");
    public final ArrayList<String> domains;
    public final boolean showOnLaunch = getSettingsBoolean("show_on_launch", true);

    public Aptivada(JsonObject json) {
        super(ApiType.APTIVADA, json);

        final String domainsString = getSettingString("domains");
        if (domainsString != null && !domainsString.isEmpty()) {
            // The pattern needs at least one whitespace character after each comma, so "a.com,
            // B.com" yields a.com and b.com. By contrast "a.com,b.com" stays a single entry
            // because the split finds no match.
            final String[] domainsArray = domainsString.split(",\\s+");
            domains = new ArrayList<>(domainsArray.length);
            for (String domain : domainsArray) domains.add(domain.trim().toLowerCase(Locale.US));
        } else {
            // A missing or empty domains setting leaves this field null rather than an empty list,
            // so the client receives null.
            domains = null;
        }
    }

    @Override
    public RegistrationClient getClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration) {
        return new AptivadaClient(activity, provider, registration,
                apiKey,
                accountId,
                regAttributeKey,
                regAttributeValue,
                domains,
                showOnLaunch);
    }
}
