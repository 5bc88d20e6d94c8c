/* Stand-in for the publisher's network check library: reads the device's network state and records it. */
package com.talnora.checknet.entrance;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnora.core.tools.EfunLogUtil;

public class EfunCheckPing {

    private static final EfunCheckPing INSTANCE = new EfunCheckPing();

    public static EfunCheckPing getInstance() {
        return INSTANCE;
    }

    /**
     * Checks whether the active network is connected, logs it with the caller's four values, and
     * keeps it in SharedPreferences "efun.checknet": "lastCheck" (boolean) and "lastCheckTime"
     * (milliseconds).
     */
    public void check(Context context, String first, String second, String third, String fourth) {
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        EfunLogUtil.logI("network check [" + first + "," + second + "," + third + "," + fourth
                + "]: " + (connected ? "connected, " + network.getTypeName() : "not connected"));
        context.getSharedPreferences("efun.checknet", Context.MODE_PRIVATE).edit()
                .putBoolean("lastCheck", connected)
                .putLong("lastCheckTime", System.currentTimeMillis()).commit();
    }
}
