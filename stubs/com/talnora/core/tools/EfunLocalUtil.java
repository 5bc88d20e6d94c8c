/* Stand-in for the publisher's core library device tool: network state and the device's identifiers, read from Android; null where the device gives none. */
package com.talnora.core.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class EfunLocalUtil {

    /** Whether the active network is connected. */
    public static boolean isNetworkAvaiable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getLocalMacAddress(Context context) {
        WifiInfo wifi = wifiInfo(context);
        return wifi == null ? null : wifi.getMacAddress();
    }

    /** The Wi-Fi address as a.b.c.d, or null when there is none. */
    public static String getLocalIpAddress(Context context) {
        WifiInfo wifi = wifiInfo(context);
        int address = wifi == null ? 0 : wifi.getIpAddress();
        if (address == 0) {
            return null;
        }
        return (address & 0xff) + "." + ((address >> 8) & 0xff) + "."
                + ((address >> 16) & 0xff) + "." + ((address >> 24) & 0xff);
    }

    /** The telephony device id, or null when the app may not read it. */
    public static String getLocalImeiAddress(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getLocalAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo();
    }
}
