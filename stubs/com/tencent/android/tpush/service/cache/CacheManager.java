/* Stand-in for the push service client's cache (Tencent XG push): the device token of the last
 * registration. */
package com.tencent.android.tpush.service.cache;

public class CacheManager {

    private static String registerInfo = null;

    /** The registered device token, or null before registration. */
    public static String getRegisterInfo() {
        return registerInfo;
    }

    /** Called by XGPushManager when a registration succeeds. */
    public static void setRegisterInfo(String token) {
        registerInfo = token;
    }
}
