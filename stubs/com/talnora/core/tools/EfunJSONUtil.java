/* Stand-in for the publisher's core library JSON tool: checks a server answer. */
package com.talnora.core.tools;

import org.json.JSONObject;

public class EfunJSONUtil {

    /** Whether the answer carries a non-empty "code". */
    public static boolean efunVerificationRequest(JSONObject answer) {
        return answer.optString("code").length() > 0;
    }
}
