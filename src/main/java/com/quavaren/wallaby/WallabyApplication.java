package com.quavaren.wallaby;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;
import com.quavaren.push.Jacapush;
import com.quavaren.wallaby.api.Api;
import com.quavaren.wallaby.api.ApiType;
import com.quavaren.wallaby.data.AppConfig;
import com.sagacom.theriver981.R;

/**
 * The app: reads the config, sets up Firebase, the Facebook SDK and push, fetches the advertising
 * id, and starts WorkManager on demand.
 */
public class WallabyApplication extends WallabyCommonApplication implements Configuration.Provider {

    @Override
    public void onCreate() {
        // Set first, because initializePush reads it through getAppConfig.
        setAppConfig(AppConfig.load(this));
        FirebaseApp.initializeApp(this);
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        // The application id and client token are set before sdkInitialize, which needs them.
        FacebookSdk.sdkInitialize(this);
        // The superclass starts only after Firebase and Facebook are set up.
        super.onCreate();
        // getAdvertisingIdInfo blocks and throws on the main thread, so it runs on its own thread.
        new Thread(this::fetchAdvertisingId, "advertising id").start();
    }

    /**
     * Sets up Jacapush when the config names its hub; without it the app has no push.
     */
    @Override
    public PushProvider initializePush(boolean pushEnabled) {
        final Api hub = getAppConfig().getApiOfType(ApiType.JACAPUSH);
        if (hub == null) {
            return PushProvider.NONE;
        }
        // The hub's base_url setting points Jacapush at the hub.
        Jacapush.initialize(new Jacapush.Builder(this).baseUrl(hub.getSettingString("base_url")));
        // Applied right after setup, so Jacapush starts in the state that was passed in.
        Jacapush.getInstance().setEnabled(pushEnabled);
        return PushProvider.JACAPUSH;
    }

    @Override
    public void setPushMessagingEnabled(boolean enabled) {
        super.setPushMessagingEnabled(enabled);
        // Forwarded only when Jacapush was set up; with NONE only the superclass call runs.
        if (getPushMessagingProvider() == PushProvider.JACAPUSH) {
            Jacapush.getInstance().setEnabled(enabled);
        }
    }

    /**
     * Without Google Play services the id stays null.
     */
    public void fetchAdvertisingId() {
        try {
            setAdvertisingIdInfo(AdvertisingIdClient.getAdvertisingIdInfo(this));
        } catch (Exception e) {
            Log.i("WallabyApplication", "no advertising id: " + e);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default configuration; as a Configuration.Provider, the app supplies this when
        // WorkManager starts.
        return new Configuration.Builder().build();
    }
}
