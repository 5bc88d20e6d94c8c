/* Stand-in for the push service client's receiver of local notification alarms (Tencent XG push):
 * shows the notification that XGPushManager.addLocalNotification scheduled. */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows one scheduled local notification with a fixed info icon, on a channel made from Android 8
 * on; the id extra, or 0, is its notification id.
 */
public class XGLocalMessageReceiver extends BroadcastReceiver {

    static final String EXTRA_ID = "xg.local.id";
    static final String EXTRA_TITLE = "xg.local.title";
    static final String EXTRA_CONTENT = "xg.local.content";

    private static final String CHANNEL_ID = "xg.local";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_CONTENT))
                .setAutoCancel(true);
        manager.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
    }
}
