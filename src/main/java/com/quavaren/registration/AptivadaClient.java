package com.quavaren.registration;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.quavaren.wallaby.feature.Registration;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Aptivada registration: its page for the account, in an in-app web view that stays within the
 * allowed domains. The page's return link carries the registration and ends the login.
 */
public class AptivadaClient extends RegistrationClient {

    public final String apiKey;
    public final String accountId;
    public final String regAttributeKey;
    public final String regAttributeValue;
    /**
     * A null list lets every page stay in the web view. Entries are compared with the host after
     * it is lowercased, so an entry holding capitals never matches.
     */
    public final ArrayList<String> domains;
    public final boolean _showOnLaunch;

    public AptivadaClient(FragmentActivity activity, RegistrationFeatureProvider provider, Registration registration,
            String apiKey, String accountId, String regAttributeKey, String regAttributeValue, ArrayList<String> domains,
            boolean showOnLaunch) {
        super(activity, provider, registration);
        this.apiKey = apiKey;
        this.accountId = accountId;
        this.regAttributeKey = regAttributeKey;
        this.regAttributeValue = regAttributeValue;
        this.domains = domains;
        _showOnLaunch = showOnLaunch;
    }

    @Override
    public boolean showOnLaunch() {
        return _showOnLaunch;
    }

    /**
     * The registration page's address: the feature's "url", with the account, key and attribute.
     */
    public Uri getRegistrationUri() {
        final Uri.Builder builder = Uri.parse(registration.getUrl()).buildUpon()
                .appendQueryParameter("account_id", accountId)
                .appendQueryParameter("api_key", apiKey);
        // The attribute parameter is added only when a key is set.
        if (regAttributeKey != null) {
            builder.appendQueryParameter(regAttributeKey, regAttributeValue);
        }
        // return_url goes last and names the link the page returns to; handleIntent reads that
        // link.
        return builder.appendQueryParameter("return_url", RETURN_URL).build();
    }

    @Override
    public void showLogin() {
        final RegistrationWebDialogFragment page = RegistrationWebDialogFragment.newInstance(getRegistrationUri().toString());
        page.setClient(this);
        page.show(activity.getSupportFragmentManager(), LOGIN_TAG);
    }

    /**
     * A page in the allowed domains or below them stays in the web view; without a domain list
     * every page does.
     */
    public boolean isAllowed(Uri uri) {
        if (domains == null) {
            return true;
        }
        final String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
        for (String domain : domains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The return link: theriver981://registration?registration_id=...&name=...&email=...
     */
    @Override
    public void handleIntent(Intent intent) {
        final Uri data = intent.getData();
        // Only a link with host "registration" and a registration_id ends the login; name and
        // email may be null.
        if (data != null && "registration".equals(data.getHost()) && data.getQueryParameter("registration_id") != null) {
            setRegistered(data.getQueryParameter("registration_id"), data.getQueryParameter("name"), data.getQueryParameter("email"));
        }
    }
}
