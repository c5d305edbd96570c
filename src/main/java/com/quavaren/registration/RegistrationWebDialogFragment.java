/*
 * Shows the registration page full screen in a WebView with JavaScript on. Every link the page
 * follows goes through shouldLeave. A link inside the AptivadaClient's domains loads in place. The
 * app's return link is sent as an intent limited to this app's package, where the client's
 * handleIntent can finish the registration. Any other link opens in an outside app.
 */
package com.quavaren.registration;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A registration page on the whole screen. Links within the client's domains stay here, the
 * return link goes to the app, and any other link opens outside the app. Closing it ends the login.
 */
public class RegistrationWebDialogFragment extends DialogFragment {

    /**
     * While this is null, every page except the return link stays in the web view.
     */
    public AptivadaClient _client;
    public WebView _webView;

    public static RegistrationWebDialogFragment newInstance(String url) {
        final Bundle args = new Bundle(1);
        args.putString("url", url);
        final RegistrationWebDialogFragment fragment = new RegistrationWebDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setClient(AptivadaClient client) {
        _client = client;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title theme lets the page fill the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _webView = new WebView(inflater.getContext());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the web view from loading the link itself.
                return shouldLeave(request.getUrl());
            }
        });
        _webView.loadUrl(requireArguments().getString("url"));
        return _webView;
    }

    /**
     * True when the link leaves the web view: the app's return link, or a page outside the domains.
     */
    public boolean shouldLeave(Uri uri) {
        final boolean returnLink = RegistrationClient.RETURN_URL.startsWith(uri.getScheme() + "://");
        if (!returnLink && (_client == null || _client.isAllowed(uri))) {
            return false;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (returnLink) {
            // Limiting the intent to this app's package keeps the return link from reaching other
            // apps.
            intent.setPackage(requireContext().getPackageName());
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("RegistrationWeb", "nothing opens " + uri);
        }
        // true is returned even when no app opened the link, so the web view never loads it.
        return true;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (_client != null) {
            _client.endLogin();
        }
    }
}
