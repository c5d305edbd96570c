package com.quavaren.push;

import com.quavaren.push.model.DeviceRegistration;
import com.quavaren.push.model.Subscription;
import com.quavaren.push.model.SubscriptionUpdate;
import com.quavaren.push.model.Topic;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The push hub's HTTP API.
 */
public interface PushApi {

    /**
     * Paths are relative to the base URL of the Retrofit instance that builds this API.
     */
    @POST("devices")
    Call<Void> registerDevice(@Body DeviceRegistration registration);

    /**
     * The package's topics, each with this device's subscription.
     */
    @GET("topics")
    Call<List<Topic>> getTopics(@Query("package") String packageName, @Query("device") String deviceId);

    /**
     * Answers with the device's subscriptions as the hub now holds them.
     */
    @POST("subscriptions")
    Call<List<Subscription>> updateSubscriptions(@Body SubscriptionUpdate update);
}
