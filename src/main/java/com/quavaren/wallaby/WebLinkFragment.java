/*
 * Hosts a WebView that opens one address, with a bar whose back, forward and share buttons act on
 * it. createArguments builds the Bundle that onCreateView reads. onCreateView colours the bar,
 * wires the page callbacks and buttons, and either restores saved history or loads the address.
 * Every handler reaches the views through binding, which is null between onDestroyView and the
 * next onCreateView.
 */
package com.quavaren.wallaby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quavaren.wallaby.databinding.FragmentWebLinkBinding;

/**
 * A web page in the app, with back, forward and share buttons on a bar in the given colours.
 */
public class WebLinkFragment extends Fragment {

    public FragmentWebLinkBinding binding;

    /**
     * These keys are the ones onCreateView reads; background colours the bar and foreground tints
     * the three buttons, both as colour ints.
     */
    public static Bundle createArguments(String url, int background, int foreground) {
        final Bundle args = new Bundle(3);
        args.putString("url", url);
        args.putInt("background", background);
        args.putInt("foreground", foreground);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        binding = FragmentWebLinkBinding.inflate(inflater, container, false);
        binding.webLinkNavigationBackground.setBackgroundColor(args.getInt("background"));
        for (ImageButton button : new ImageButton[]{binding.webLinkBackButton, binding.webLinkForwardButton, binding.webLinkShareButton}) {
            button.setColorFilter(args.getInt("foreground"));
        }
        binding.webLinkWebView.getSettings().setJavaScriptEnabled(true);
        binding.webLinkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page events can arrive after onDestroyView has cleared binding, so they are
                // ignored then.
                if (binding != null) {
                    binding.webLinkProgress.setVisibility(View.VISIBLE);
                    updateButtons();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (binding != null) {
                    binding.webLinkProgress.setVisibility(View.GONE);
                    updateButtons();
                }
            }
        });
        binding.webLinkBackButton.setOnClickListener(v -> {
            binding.webLinkWebView.goBack();
            updateButtons();
        });
        binding.webLinkForwardButton.setOnClickListener(v -> {
            binding.webLinkWebView.goForward();
            updateButtons();
        });
        binding.webLinkShareButton.setOnClickListener(v -> share());
        // restoreState returns null when the saved Bundle holds no usable WebView state; the
        // address from the arguments is then loaded fresh, as it is on a first start.
        if (savedInstanceState == null || binding.webLinkWebView.restoreState(savedInstanceState) == null) {
            binding.webLinkWebView.loadUrl(args.getString("url"));
        }
        // Sets the buttons' enabled state from the history as it stands now; the page callbacks
        // keep it current afterwards.
        updateButtons();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (binding != null) {
            // Puts the back and forward history into the same Bundle that onCreateView later hands
            // to restoreState.
            binding.webLinkWebView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before binding is dropped, since after that no reference to it
        // remains here.
        binding.webLinkWebView.destroy();
        binding = null;
    }

    public void updateButtons() {
        binding.webLinkBackButton.setEnabled(binding.webLinkWebView.canGoBack());
        binding.webLinkForwardButton.setEnabled(binding.webLinkWebView.canGoForward());
    }

    /**
     * Shares the address of the page shown.
     */
    public void share() {
        // getUrl gives the page shown now, which differs from the argument address once the user
        // has followed links.
        final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, binding.webLinkWebView.getUrl());
        startActivity(Intent.createChooser(send, null));
    }
}
