/* Stand-in for the publisher's core library resource tool: looks up resource ids by name in the app's package. */
package com.talnora.core.tools;

import android.content.Context;

public class EfunResourceUtil {

    public static int findViewIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int findStringIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
