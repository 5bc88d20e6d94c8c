/* Stand-in for the publisher's push notification library: keeps the last login time on the device. */
package com.talnora.pushnotification.task;

import android.content.Context;

public class EfunPushManager {

    private static final EfunPushManager INSTANCE = new EfunPushManager();

    public static EfunPushManager getInstance() {
        return INSTANCE;
    }

    /** Stores time in SharedPreferences "efun.push", key "lastLoginTime". */
    public void saveLastLoginTime(Context context, long time) {
        context.getSharedPreferences("efun.push", Context.MODE_PRIVATE).edit()
                .putLong("lastLoginTime", time).commit();
    }
}
