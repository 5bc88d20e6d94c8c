/* Stand-in for the Facebook Android SDK 3.x Request: a Graph request answered here on the main
 * looper. A GET answers the stand-in user (model.StandInUser), a POST a new object id; both need
 * an open session. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;
import com.facebook.model.StandInUser;

import org.json.JSONObject;

import java.util.Collections;

public class Request {
    private static long lastObjectId;

    private final Session session;
    private final HttpMethod httpMethod;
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
        this.httpMethod = httpMethod;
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
        Response response;
        GraphUser user = null;
        if (session == null || !session.isOpened()) {
            response = new Response(this, null, new FacebookException("session not open"));
        } else if (httpMethod == HttpMethod.POST) {
            lastObjectId++;
            response = new Response(this, new JSONObject(Collections.singletonMap("id", String.valueOf(lastObjectId))), null);
        } else {
            user = StandInUser.current();
            response = new Response(this, null, null);
        }
        if (graphUserCallback != null) {
            graphUserCallback.onCompleted(user, response);
        } else if (callback != null) {
            callback.onCompleted(response);
        }
    }
}
