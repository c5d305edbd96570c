package com.quavaren.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavaren.push.model.Message;

/**
 * Opened by a tapped push notification: hands the message into the app's launcher activity, where
 * Jacapush.handleIntent finds its link, and closes.
 */
public class NotificationActivity extends Activity {

    public static Intent create(Context context, Message message) {
        return new Intent(context, NotificationActivity.class).putExtra(Jacapush.EXTRA_PUSH_MESSAGE, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the package has no launcher activity; the notification then opens nothing.
        final Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // Carries the message extra over to the launcher activity.
            launch.putExtras(getIntent());
            // A running launcher activity on top of the task is reused and gets the intent through
            // onNewIntent.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launch);
        }
        finish();
    }
}
