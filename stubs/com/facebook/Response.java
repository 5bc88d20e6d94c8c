/* Stand-in for the Facebook Android SDK 3.x Response: the answer to a Request stand-in. */
package com.facebook;

import org.json.JSONObject;

public class Response {
    private final Request request;
    private final JSONObject graphObject;
    private final FacebookException error;

    Response(Request request, JSONObject graphObject, FacebookException error) {
        this.request = request;
        this.graphObject = graphObject;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    /** The object a POST created, holding its "id"; null otherwise. */
    public JSONObject getGraphObject() {
        return graphObject;
    }

    public FacebookException getError() {
        return error;
    }
}
