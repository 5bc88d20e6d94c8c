/* Stand-in for the Facebook Android SDK 3.x Session: opens at once for the one stand-in user
 * (see model.StandInUser), with no login screen, and tells its callbacks on the main looper. */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {
    private static final String SAVED_OPENED_KEY = "com.facebook.Session.opened";
    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Creates a new session, makes it active and opens it. There is no login screen here, so
     * allowLoginUI changes nothing.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    /** Saves whether the session is open, for restoreSession. */
    public static void saveSession(Session session, Bundle bundle) {
        bundle.putBoolean(SAVED_OPENED_KEY, session.isOpened());
    }

    /**
     * Returns a new session if the bundle holds one saved by saveSession, else null. A session
     * that was open comes back as CREATED_TOKEN_LOADED. The token caching strategy is not used.
     */
    public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
        if (!bundle.containsKey(SAVED_OPENED_KEY)) {
            return null;
        }
        Session session = new Session(context);
        if (bundle.getBoolean(SAVED_OPENED_KEY)) {
            session.state = SessionState.CREATED_TOKEN_LOADED;
        }
        session.addCallback(callback);
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    /** Opens the session with the public_profile permission; the request's callback is kept. */
    public void openForRead(OpenRequest openRequest) {
        if (openRequest.callback != null) {
            addCallback(openRequest.callback);
        }
        permissions.clear();
        permissions.add("public_profile");
        changeState(SessionState.OPENED);
    }

    /**
     * Grants the requested permissions at once, unless the system property
     * facebook.publish.declined is "true": then the user declines and the callbacks hear the
     * unchanged state.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        if (Boolean.getBoolean("facebook.publish.declined")) {
            changeState(state);
            return;
        }
        for (String permission : newPermissionsRequest.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        changeState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public void closeAndClearTokenInformation() {
        permissions.clear();
        changeState(SessionState.CLOSED);
    }

    /** No login or permission screen is ever started here, so no result belongs to the session. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Sets the state now and calls the callbacks later on the main looper, so callbacks added
     * meanwhile are called too.
     */
    private void changeState(final SessionState newState) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }
}
