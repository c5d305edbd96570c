/*
 * Holds the worker name, success flag and message of one run; toString joins them, e.g. "get
 * topics succeeded: 12 topics" or "register device failed: HTTP 500".
 */
package com.quavaren.push.model;

import androidx.annotation.NonNull;

/**
 * The outcome of one run of a push worker.
 */
public class PushWorkResult {

    public final String work;
    public final boolean success;
    public final String message;

    public PushWorkResult(String work, boolean success, String message) {
        this.work = work;
        this.success = success;
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return work + (success ? " succeeded: " : " failed: ") + message;
    }
}
