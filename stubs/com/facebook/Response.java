/* Stand-in for the Facebook Android SDK 3.x Response: the answer to a Request stand-in. */
package com.facebook;

public class Response {
    private final Request request;
    private final FacebookException error;

    Response(Request request, FacebookException error) {
        this.request = request;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public FacebookException getError() {
        return error;
    }
}
