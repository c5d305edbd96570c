package com.quavaren.push.model;

/**
 * The state of the push hub work: nothing running, work running, or the last work failed.
 */
public enum Status {
    /**
     * No work is running and the last work did not fail.
     */
    NONE,
    LOADING,
    ERROR
}
