package com.quavaren.wallaby;

/**
 * Who delivers the app's push messages: nobody, or the Jacapush hub.
 */
public enum PushProvider {
    /**
     * NONE is returned when the config names no push hub.
     */
    NONE,
    JACAPUSH
}
