/* Stand-in for the push service client's entry point (Tencent XG push): registration hands back a
 * device token kept on the device, and local notifications are scheduled with Android's
 * AlarmManager, to be shown by XGLocalMessageReceiver. */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.android.tpush.service.cache.CacheManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XGPushManager {

    private static final String TAG = "XGPushManager";

    /** Request code of the next local notification; also its notification id. */
    private static int nextRequestCode = 1;

    /** The alarms of the local notifications scheduled and not cleared. */
    private static final List<PendingIntent> scheduled = new ArrayList<PendingIntent>();

    /**
     * Hands the device token to callback.onSuccess(token, 0) on the main thread. The token is 40
     * random hex digits made on the first registration and kept in the preferences "xg.push".
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("xg.push", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            preferences.edit().putString("token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CacheManager.setRegisterInfo(deviceToken);
                Log.i(TAG, "registered, token " + deviceToken);
                callback.onSuccess(deviceToken, 0);
            }
        });
    }

    /** Cancels every local notification scheduled and not yet cleared. */
    public static synchronized void clearLocalNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent pendingIntent : scheduled) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        scheduled.clear();
    }

    /**
     * Schedules the message for its date, hour and minute in the device's time zone and returns
     * its id.
     */
    public static synchronized long addLocalNotification(Context context, XGLocalMessage message) {
        String date = message.getDate();
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)), Integer.parseInt(message.getHour()),
                Integer.parseInt(message.getMin()));

        int requestCode = nextRequestCode++;
        Intent intent = new Intent(context, XGLocalMessageReceiver.class);
        intent.putExtra(XGLocalMessageReceiver.EXTRA_ID, requestCode);
        intent.putExtra(XGLocalMessageReceiver.EXTRA_TITLE, message.getTitle());
        intent.putExtra(XGLocalMessageReceiver.EXTRA_CONTENT, message.getContent());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
        scheduled.add(pendingIntent);
        Log.i(TAG, "local notification " + requestCode + " at " + date + " " + message.getHour() + ":"
                + message.getMin() + ": " + message.getTitle());
        return requestCode;
    }

    /**
     * The click on a notification, when the activity was opened by one: its intent carries the
     * extra "custom_content". Otherwise null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (!intent.hasExtra("custom_content")) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra("custom_content"));
    }

    public static void onActivityStoped(Activity activity) {
        Log.d(TAG, "activity stopped: " + activity);
    }
}
