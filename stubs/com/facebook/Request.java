/* Stand-in for the Facebook Android SDK 3.x Request: a Graph request answered here on the main
 * looper. Every request needs an open session; the me request answers the stand-in user
 * (model.StandInUser). */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;
import com.facebook.model.StandInUser;

public class Request {
    private final Session session;
    private final Callback callback;
    private GraphUserCallback graphUserCallback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** The graph path and parameters are not looked at: nothing is sent anywhere. */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        Request request = new Request(session, "me", null, HttpMethod.GET, null);
        request.graphUserCallback = callback;
        return request;
    }

    public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
        newMeRequest(session, callback).executeAsync();
    }

    public Session getSession() {
        return session;
    }

    /** Answers later on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                complete();
            }
        });
    }

    private void complete() {
        boolean open = session != null && session.isOpened();
        Response response = new Response(this, open ? null : new FacebookException("session not open"));
        if (graphUserCallback != null) {
            graphUserCallback.onCompleted(open ? StandInUser.current() : null, response);
        } else if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
