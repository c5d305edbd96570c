package com.quavaren.wallaby;

/**
 * Analytics events of the app's screens.
 */
public interface EventTrackerInterface {

    /**
     * ALARM_SET is the only event type defined here.
     */
    enum EventType {
        ALARM_SET
    }

    void logEvent(EventType type, String value);
}
