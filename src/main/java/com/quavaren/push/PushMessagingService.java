package com.quavaren.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavaren.push.model.Message;

/**
 * Receives the messaging service's messages, shown while push is enabled, and its new tokens,
 * registered with the hub. Both arrive off the main thread.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        final Jacapush jacapush = Jacapush.getInstance();
        // While push is disabled, messages are dropped, not kept for later.
        if (jacapush.isEnabled()) {
            jacapush.showNotification(this, Message.fromData(remoteMessage.getData()));
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is registered whether push is enabled or not.
        Jacapush.getInstance().registerDevice(token);
    }
}
