/*
 * Holds app-wide state: the chosen push provider, the advertising ID info, audio feed items, the
 * app config and one lazily built HTTP stack. onCreate reads the saved push flag from the settings
 * preferences and passes it to the subclass's initializePush. getImageLoader builds on
 * getRequestQueue, which builds on getOkHttpClient, so the first call to any of them creates the
 * layers below it, and each is then reused.
 */
package com.quavaren.wallaby;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quavaren.volley.CacheImageLoader;
import com.quavaren.volley.QuavaRenVolley;
import com.quavaren.volley.VolleyProvider;
import com.quavaren.wallaby.data.AppConfig;
import com.quavaren.wallaby.data.FeedItem;
import com.sagacom.theriver981.R;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.OkHttpClient;

public abstract class WallabyCommonApplication extends MultiDexApplication implements PushManagerInterface, AdvertisingIdInterface, VolleyProvider {
    public AdvertisingIdClient.Info _advertisingIdInfo;
    public ArrayList<FeedItem> _audioRssFeedItems;
    public CacheImageLoader _imageLoader;
    public RequestQueue _requestQueue;
    public AppConfig appConfig;
    public OkHttpClient okHttpClient;
    /**
     * Stays NONE until onCreate stores the subclass's choice.
     */
    public PushProvider _pushProvider = PushProvider.NONE;
    public boolean _freshLaunch = true;

    /**
     * Given the saved push flag, returns the provider in use; it is called from onCreate.
     */
    public abstract PushProvider initializePush(boolean pushEnabled);

    public void setAudioRssFeedItems(ArrayList<FeedItem> items) {
        this._audioRssFeedItems = items;
    }

    public ArrayList<FeedItem> getAudioRssFeedItems() {
        return this._audioRssFeedItems;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public AppConfig getAppConfig() {
        return this.appConfig;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        Log.d("WallabyApplication", "onCreate");
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // A flag that was never saved reads as true, so push starts out enabled.
        boolean pushEnabled = preferences.getBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", true);
        this._pushProvider = initializePush(pushEnabled);
    }

    @Override // com.quavaren.wallaby.PushManagerInterface
    public void setPushMessagingEnabled(boolean enabled) {
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // Only the preference changes here; the provider chosen in onCreate stays until the next
        // onCreate.
        preferences.edit().putBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", enabled).apply();
    }

    @Override // com.quavaren.wallaby.PushManagerInterface
    public boolean isPushMessagingEnabled() {
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        return preferences.getBoolean("com.quavaren.wallaby.PUSH_MESSAGING_ENABLED", true);
    }

    @Override // com.quavaren.wallaby.PushManagerInterface
    public PushProvider getPushMessagingProvider() {
        return this._pushProvider;
    }

    @Override // com.quavaren.wallaby.AdvertisingIdInterface
    public void setAdvertisingIdInfo(AdvertisingIdClient.Info info) {
        this._advertisingIdInfo = info;
    }

    @Override // com.quavaren.wallaby.AdvertisingIdInterface
    public String getAdvertisingId(boolean respectOptOut) {
        // Returns null before any info is set, and also when respectOptOut is true and the user
        // has limited ad tracking.
        if (this._advertisingIdInfo == null) {
            return null;
        }
        if (respectOptOut && this._advertisingIdInfo.isLimitAdTrackingEnabled()) {
            return null;
        }
        return this._advertisingIdInfo.getId();
    }

    @Override // com.quavaren.volley.VolleyProvider
    public ImageLoader getImageLoader() {
        // Built on first use from the shared request queue and the shared image cache, then
        // reused.
        if (this._imageLoader == null) {
            this._imageLoader = new CacheImageLoader(getRequestQueue(), QuavaRenVolley.getSharedImageCache());
        }
        return this._imageLoader;
    }

    @Override // com.quavaren.volley.VolleyProvider
    public RequestQueue getRequestQueue() {
        if (this._requestQueue == null) {
            // The queue is made on first use over the shared OkHttp client.
            this._requestQueue = QuavaRenVolley.newOkHttpRequestQueue(this, getOkHttpClient());
        }
        return this._requestQueue;
    }

    public OkHttpClient getOkHttpClient() {
        if (this.okHttpClient == null) {
            PackageInfo pi;
            try {
                pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // If lookup of the app's own package fails, the error is rethrown unchecked and
                // the call ends.
                throw new RuntimeException(e);
            }
            // Locale.US keeps formatting fixed across device locales. The string reads app
            // name/version and library name/formatted version code, followed by the Android
            // release, model and build ID in parentheses.
            String userAgent = String.format(Locale.US, "%s/%s %s/%s (Android %s; %s Build/%s)", getString(R.string.app_name), pi.versionName, getString(R.string.wallaby_library_name), getString(R.string.wallaby_library_version_format, getString(R.string.wallaby_version_code)), Build.VERSION.RELEASE, Build.MODEL, Build.ID);
            // The agent string goes to a UserAgentInterceptor added as an application interceptor,
            // so it runs on each call made through this client.
            this.okHttpClient = new OkHttpClient.Builder().addInterceptor(new UserAgentInterceptor(userAgent)).build();
        }
        return this.okHttpClient;
    }
}
