package com.quavaren.wallaby;

import com.quavaren.wallaby.api.Api;
import com.quavaren.wallaby.api.ApiType;

/**
 * What a feature's screen may ask of the activity that shows it.
 */
public interface FeatureSupportInterface {
    /**
     * The config's API of that type, or null.
     */
    Api getApiOfType(ApiType type);

    void setPushMessagingEnabled(boolean enabled);
}
