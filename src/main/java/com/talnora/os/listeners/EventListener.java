/*
 * Records the type of the latest login or registration in a shared static field. For both events
 * it stores the current time as the last login time and runs a ping check.
 */
package com.talnora.os.listeners;

import android.content.Context;
import android.util.Log;

import com.talnora.checknet.entrance.EfunCheckPing;
import com.talnora.os.control.AdsEventListener;
import com.talnora.pushnotification.task.EfunPushManager;

public class EventListener extends AdsEventListener {

    /**
     * Static, so the value is shared by all instances; it stays 0 until the first event.
     */
    public static int loginType = 0;

    @Override
    public void loginEvent(Context context, int type) {
        Log.i("efunalex", "login event:" + type);
        loginType = type;
        initPush(context);
    }

    @Override
    public void registerEvent(Context context, int type) {
        Log.i("efunalex", "login event:" + type);
        loginType = type;
        initPush(context);
    }

    public void initPush(Context context){
        EfunPushManager.getInstance().saveLastLoginTime(context, System.currentTimeMillis());
        EfunCheckPing.getInstance().check(context, "", "", "", "2");
    }
}
