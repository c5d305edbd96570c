/*
 * Decides whether a splash ad may show, then shows it either as an image dialog or as a loaded
 * interstitial. showSplashAd queues the caller's callback, then either ends at once or marks the
 * manager active and stores the show time in the settings preferences. The image dialog ends
 * through a timeout posted on the main-thread handler, through its close event, or through a tap.
 * A tap also opens the ad's link, and openLink sends mail, phone, video, audio and other links to
 * matching activities.
 */
package com.quavaren.wallaby;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.MailTo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jacobsmedia.activity.VideoPlayerActivity;
import com.quavaren.wallaby.data.SplashAdSettings;

import java.util.ArrayList;

public class SplashAdManager implements PrerollDialogFragment.PrerollDialogListener {
    public final MainCommonActivity activity;
    public boolean active;
    public InterstitialAd interstitialAd;
    public final ArrayList<Runnable> onCompleteRunnables = new ArrayList<>(3);
    /**
     * A single shared instance, so the posted timeout can be removed by identity when the dialog
     * closes or is tapped.
     */
    public final Runnable dismissRunnable = new SplashAdTask(this, 2);
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static final String PREF_LAST_SPLASH = "com.quavaren.wallaby.LAST_SPLASH";
    public PrerollDialogFragment prerollDialogFragment;
    public String webLink;

    public SplashAdManager(MainCommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the splash ad, then runs onComplete; with no ad to show, onComplete runs at once. No ad
     * shows again within the ad's limit of hours, and a Wi-Fi only ad shows only on Wi-Fi.
     */
    public void showSplashAd(SplashAdSettings settings, Runnable onComplete) {
        onCompleteRunnables.add(onComplete);
        final SharedPreferences preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis();
        // Skips the ad when settings are absent, name no supported ad kind, fall inside the limit,
        // or need Wi-Fi that is missing. With a 4 hour limit and a splash shown 3 hours ago,
        // 10800000 < 14400000, so it skips. A missing time reads as 0, so the whole clock value
        // counts as elapsed.
        if (settings == null || !(settings.isQuavaren() || settings.isInterstitial() || settings.isDfp())
                || now - preferences.getLong(PREF_LAST_SPLASH, 0) < settings.getLimitHours() * DateUtils.HOUR_IN_MILLIS
                || settings.isWifiOnly() && !isOnWifi()) {
            // The task runs inline instead of being posted, so its work happens before this call
            // returns.
            new SplashAdTask(this, 0).run();
            return;
        }
        active = true;
        // The time is saved before any ad loads, so a failed interstitial load still counts toward
        // the limit.
        preferences.edit().putLong(PREF_LAST_SPLASH, now).apply();
        if (settings.isQuavaren()) {
            webLink = settings.getWebLink();
            prerollDialogFragment = PrerollDialogFragment.newInstance(settings.getImageLink(), settings.getWebLinkText());
            prerollDialogFragment.setPrerollDialogListener(this);
            prerollDialogFragment.show(activity.getSupportFragmentManager(), "splash");
            // The timeout is in seconds: a value of 5 posts dismissRunnable after 5000 ms.
            handler.postDelayed(dismissRunnable, settings.getTimeout() * DateUtils.SECOND_IN_MILLIS);
        } else {
            InterstitialAd.load(activity, settings.getAdUnit(), new InterstitialAd.LoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    // Dismissing the interstitial runs the same task as a skipped splash, while a
                    // load failure posts it to the handler instead.
                    ad.setOnDismissed(new SplashAdTask(SplashAdManager.this, 0));
                    ad.show(activity);
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    Log.d("SplashAdManager", "no interstitial: " + error);
                    handler.post(new SplashAdTask(SplashAdManager.this, 0));
                }
            });
        }
    }

    public boolean isOnWifi() {
        final ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // Null capabilities give false, so only an active network with a Wi-Fi transport counts.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override // com.quavaren.wallaby.PrerollDialogFragment.PrerollDialogListener
    public void onImageClicked() {
        // Cancelling the timeout first keeps it from firing after the tap; a tap posts task 1, not
        // the close path's task 0.
        handler.removeCallbacks(dismissRunnable);
        prerollDialogFragment = null;
        handler.post(new SplashAdTask(this, 1));
        // The link opens at most once and is then cleared.
        if (webLink != null) {
            openLink(webLink);
            webLink = null;
        }
    }

    @Override // com.quavaren.wallaby.PrerollDialogFragment.PrerollDialogListener
    public void onPrerollDialogClosed() {
        handler.removeCallbacks(dismissRunnable);
        prerollDialogFragment = null;
        handler.post(new SplashAdTask(this, 0));
    }

    public final void openLink(String link) {
        // Links are checked in this order: mailto, tel, then video or audio by file extension, and
        // anything else as a plain view intent.
        if (MailTo.isMailTo(link)) {
            MailTo mailTo = MailTo.parse(link);
            // A send intent is built from the parsed address, cc, subject and body, typed
            // message/rfc822 for mail apps.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            if (mailTo.getTo() != null) {
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            }
            emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            if (mailTo.getCc() != null) {
                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
            }
            emailIntent.setType("message/rfc822");
            try {
                activity.startActivity(emailIntent);
                return;
            } catch (ActivityNotFoundException e) {
                return;
            }
        }
        if (link.startsWith("tel:")) {
            try {
                Intent callLink = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
                activity.startActivity(callLink);
                return;
            } catch (ActivityNotFoundException e) {
                return;
            }
        }
        // A link ending in clip.mp4 gives the extension mp4 and the type video/mp4, which opens
        // VideoPlayerActivity. An unknown extension gives null and falls through to the view
        // intent.
        String extension = MimeTypeMap.getFileExtensionFromUrl(link);
        String mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mediaType != null) {
            if (mediaType.startsWith("video/")) {
                Intent videoIntent = new Intent(activity, VideoPlayerActivity.class);
                videoIntent.setData(Uri.parse(link));
                activity.startActivity(videoIntent);
                return;
            }
            if (mediaType.startsWith("audio/")) {
                Intent audioIntent = new Intent(Intent.ACTION_VIEW);
                // normalizeMimeType lower-cases the type and drops any parameters before the audio
                // view intent is sent.
                audioIntent.setDataAndType(Uri.parse(link), Intent.normalizeMimeType(mediaType));
                try {
                    activity.startActivity(audioIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
