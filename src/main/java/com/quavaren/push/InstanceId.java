/*
 * Reads the id from a file in the app's files directory; on the first call it makes a random UUID
 * and writes it there instead. The method is synchronized, so two first calls in one process can't
 * write two different ids; trim drops whitespace around a stored id.
 */
package com.quavaren.push;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * This installation's id: made once at random and kept in the app's files.
 */
public final class InstanceId {

    private static final String FILE_NAME = "com.quavaren.push.INSTANCE_ID";

    private InstanceId() {
    }

    public static synchronized String get(Context context) throws IOException {
        final File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        }
        final String id = UUID.randomUUID().toString();
        Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
        return id;
    }
}
