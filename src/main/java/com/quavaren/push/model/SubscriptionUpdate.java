/*
 * Carries a device id and its subscriptions from the code that enqueues the work to
 * UpdateSubscriptionsWorker. toWorkData serialises the object to JSON under KEY_UPDATE and
 * fromWorkData parses it back, both through a single Moshi adapter built once for the class.
 */
package com.quavaren.push.model;

import androidx.annotation.NonNull;
import androidx.work.Data;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.List;

/**
 * The subscription changes of one device, as they go to the hub. A worker gets them as its
 * input data, in JSON.
 */
public class SubscriptionUpdate {

    public static final String KEY_UPDATE = "com.quavaren.push.SUBSCRIPTION_UPDATE";
    private static final JsonAdapter<SubscriptionUpdate> ADAPTER = new Moshi.Builder().build().adapter(SubscriptionUpdate.class);

    public final String deviceId;
    public final List<Subscription> subscriptions;

    public SubscriptionUpdate(String deviceId, List<Subscription> subscriptions) {
        this.deviceId = deviceId;
        this.subscriptions = subscriptions;
    }

    public Data toWorkData() {
        return new Data.Builder().putString(KEY_UPDATE, ADAPTER.toJson(this)).build();
    }

    /**
     * Malformed JSON raises Moshi's IOException, which PushWorker handles the same way as a
     * network failure.
     */
    public static SubscriptionUpdate fromWorkData(Data data) throws IOException {
        return ADAPTER.fromJson(data.getString(KEY_UPDATE));
    }

    @NonNull
    @Override
    public String toString() {
        return "SubscriptionUpdate{" + deviceId + ", " + subscriptions + '}';
    }
}
