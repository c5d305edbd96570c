/*
 * Turns the config JSON into lists of features, APIs and streams, plus the splash settings and the
 * fullMenu flag, all built in the constructor into final fields. load reads the raw resource. The
 * lookups scan the lists in config order and return the first match, or null.
 */
package com.quavaren.wallaby.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavaren.wallaby.api.Api;
import com.quavaren.wallaby.api.ApiType;
import com.quavaren.wallaby.feature.Feature;
import com.sagacom.theriver981.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration, read from res/raw/app_config.json: the menu's features, the outside
 * services (APIs), the station's streams, the splash ad and the menu layout.
 */
public class AppConfig {

    public final List<Feature> features = new ArrayList<>();
    public final List<Api> apis = new ArrayList<>();
    public final List<Stream> streams = new ArrayList<>();
    public final SplashAdSettings splashAd;
    public final boolean fullMenu;

    public AppConfig(JsonObject json) {
        final Gson gson = new Gson();
        // Unlike apis and streams, features has no has() check, so the config must contain that
        // array.
        for (JsonElement feature : json.getAsJsonArray("features")) {
            features.add(Feature.create(feature.getAsJsonObject()));
        }
        if (json.has("apis")) {
            for (JsonElement element : json.getAsJsonArray("apis")) {
                final Api api = Api.create(element.getAsJsonObject());
                // Api.create gives null for a type the app doesn't know; such entries are skipped,
                // not stored.
                if (api != null) {
                    apis.add(api);
                }
            }
        }
        if (json.has("streams")) {
            for (JsonElement stream : json.getAsJsonArray("streams")) {
                // Gson fills Stream's public fields by key name; keys it has no field for are
                // ignored.
                streams.add(gson.fromJson(stream, Stream.class));
            }
        }
        splashAd = json.has("splash") ? gson.fromJson(json.get("splash"), SplashAdSettings.class) : null;
        fullMenu = Feature.getSettingBoolean("fullMenu", json, false);
    }

    public static AppConfig load(Context context) {
        // try-with-resources closes the reader; an IOException from reading or closing becomes an
        // IllegalStateException.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.app_config), StandardCharsets.UTF_8)) {
            return new AppConfig(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("The app's config can't be read", e);
        }
    }

    public List<Feature> getFeatures() {
        return features;
    }

    /**
     * Returns the first API of the type in config order, so a later entry of the same type is
     * never returned.
     */
    public Api getApiOfType(ApiType type) {
        for (Api api : apis) {
            if (api.getType() == type) {
                return api;
            }
        }
        return null;
    }

    /**
     * The first feature of a class, or null.
     */
    public <T extends Feature> T getFeatureOfClass(Class<T> featureClass) {
        for (Feature feature : features) {
            if (featureClass.isInstance(feature)) {
                return featureClass.cast(feature);
            }
        }
        return null;
    }

    public Feature getFeatureById(String id) {
        for (Feature feature : features) {
            // Features without an id are skipped, and a null id argument never matches.
            if (feature.getId() != null && feature.getId().equals(id)) {
                return feature;
            }
        }
        return null;
    }
}
