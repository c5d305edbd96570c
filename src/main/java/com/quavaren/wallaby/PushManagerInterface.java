package com.quavaren.wallaby;

/**
 * Whether push messaging is on, and which provider delivers it.
 */
public interface PushManagerInterface {
    void setPushMessagingEnabled(boolean enabled);

    boolean isPushMessagingEnabled();

    PushProvider getPushMessagingProvider();
}
