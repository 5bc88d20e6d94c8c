/* Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: tracks a pending share dialog call
 * and hands its activity result to a FacebookDialog.Callback. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private static final String PENDING_REQUEST_CODE_KEY = "com.facebook.UiLifecycleHelper.pendingRequestCode";

    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    /** Takes back a pending call saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(PENDING_REQUEST_CODE_KEY)) {
            pendingCall = new FacebookDialog.PendingCall(savedInstanceState.getInt(PENDING_REQUEST_CODE_KEY));
        }
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /** Reports the result's extras (or null) to the callback if it answers the pending call. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        if (pendingCall == null || pendingCall.getRequestCode() != requestCode) {
            return;
        }
        FacebookDialog.PendingCall call = pendingCall;
        pendingCall = null;
        callback.onComplete(call, data != null ? data.getExtras() : null);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (pendingCall != null) {
            outState.putInt(PENDING_REQUEST_CODE_KEY, pendingCall.getRequestCode());
        }
    }
}
