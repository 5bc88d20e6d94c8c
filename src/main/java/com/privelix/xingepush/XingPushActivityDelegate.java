/*
 * Ties XGPushManager to an activity's lifecycle. onCreate registers a broadcast receiver and
 * registers for push, and on success it stores the token in WydXingeHelper. onStart reports the
 * start and reads custom content from a notification click, onStop reports the stop, and onDestroy
 * unregisters the receiver. currActivity must be set through setActivity before onCreate, because
 * onCreate and onDestroy call methods on it.
 */
package com.privelix.xingepush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

import wyd.adapter.WydDelegateBase;

public class XingPushActivityDelegate implements WydDelegateBase {

    static String token ="";
    Message m =null;
    /**
     * Static, so every delegate instance uses the activity most recently set.
     */
    public static Activity currActivity = null;
    /**
     * One receiver per delegate. It must be registered in onCreate before onDestroy unregisters
     * it, because Android throws IllegalArgumentException when an unregistered receiver is
     * removed.
     */
    MsgReceiver pushReceiver = new MsgReceiver();

    
    public void setActivity(Activity ac){
        currActivity = ac;
    }

    @Override
    public void onStart() {
        // A non-null result describes the notification click that opened the activity.
        XGPushClickedResult click = XGPushManager.onActivityStarted(currActivity);
        if (click != null) {
            Log.d("XingPushDelegate", "\u0368\u05aa\ufffd\ufffd\ufffd\ufffd\ufffd:" + click.toString());
            // 获取落地页Activity传递过来的的值
            String customContent = click.getCustomContent();
            if (customContent != null && customContent.length() != 0) {
                try {
                    JSONObject json = new JSONObject(customContent);                
                    Log.d("TPush", "\ufffd\u0536\ufffd\ufffd\ufffdkey-value:" + json);
                    // A missing "key1" throws JSONException, which is logged.
                    String key1 = json.getString("key1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        XGPushManager.onActivityStoped(currActivity);
    }

    @Override
    public void onCreate() {
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Only these two push actions reach pushReceiver.
        intentFilter.addAction("com.tencent.android.tpush.action.FEEDBACK");
        intentFilter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");
        currActivity.registerReceiver(pushReceiver, intentFilter);        
        // Registration completes asynchronously, so WydXingeHelper.getPushToken returns an empty
        // string until onSuccess runs; onFail leaves the token unchanged.
        XGPushManager.registerPush(currActivity, new XGIOperateCallback() { 
            @Override
            public void onSuccess(Object data, int flag) {
                CacheManager.getRegisterInfo();
                WydXingeHelper.setPushToken(String.valueOf(data));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        currActivity.unregisterReceiver(pushReceiver);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    
    /**
     * onReceive has an empty body, so matching broadcasts are accepted but have no effect.
     */
    public class MsgReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }
    }
}
