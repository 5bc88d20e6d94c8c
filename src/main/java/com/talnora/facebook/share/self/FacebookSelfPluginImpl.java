/*
 * Wraps the Facebook SDK session and share dialogs for one host activity behind a lazily created
 * shared instance. The host calls onCreate first, which stores the activity, restores or creates
 * the active session and builds the UI lifecycle helper, then forwards onStart, onStop,
 * onActivityResult and onSaveInstanceState. feed tries the native share dialog when the Facebook
 * app is installed and falls back to a web feed dialog, logging in first if the session is not
 * open. Session changes go through one status callback that requests the current user and reports
 * it to the stored login callback. Feed outcomes reach the stored feed callback as 0 for success
 * and non-zero otherwise.
 */
package com.talnora.facebook.share.self;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.Set;

public class FacebookSelfPluginImpl {
	/**
	 * Shared instance handed out by getInstance; created on first call and never cleared.
	 */
	private static FacebookSelfPluginImpl mFb = null;
    /**
     * Activity used for every SDK call and for posting work to the UI thread; set by init or
     * onCreate, and each method that uses it needs it set first.
     */
    private Activity mActivity = null;
    /**
     * Last non-null callback given to login; kept so later session status changes can report to
     * it.
     */
    private LoginCallback mLoginCallback = null;
    /**
     * Callback of the most recent feed call; both the native dialog result and the web dialog
     * completion report to this field, so a newer feed call replaces the target of an earlier one
     * still showing.
     */
    private FeedCallback mFeedCallback = null;

    /**
     * One callback instance shared by restoreSession, login, the lifecycle helper and
     * onStart/onStop, so addCallback and removeCallback act on the same object.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Created in onCreate; the native feed path, onActivityResult and onSaveInstanceState
     * dereference it, so they need onCreate to have run.
     */
    private UiLifecycleHelper uiHelper;
    
    public static FacebookSelfPluginImpl getInstance(){
    	if(mFb == null){
    		mFb = new FacebookSelfPluginImpl();
    	}
    	return mFb;
    }
    
    public void init(Activity activity){
    	mActivity = activity;
    }
    /**
     * Restore the session
     */
    public void restoreSession(Bundle savedInstanceState) {
        EfunLogUtil.logD("restoreSession");
        Session session = Session.getActiveSession();
        // Only acts when no session is active yet, so calling it again once a session exists
        // changes nothing.
        if (session == null) {
            if (savedInstanceState != null) {
                // Saved state is tried first; a null bundle or a failed restore leaves session
                // null and falls through to a fresh Session.
                session = Session.restoreSession(mActivity, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(mActivity);
            }
            Session.setActiveSession(session);
            // A token cached from an earlier login is opened at once so the user is signed in
            // without a prompt; other states wait for login.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(mActivity).setCallback(statusCallback));
            }
        }
    }

    /**
     * The login result Callback
     */
    public interface LoginCallback {
        /**
         * Login result callback
         *
         * @param result 0 for success, otherwise not
         */
        void onLoginResult(GraphUser user, int result);
    }

    /**
     * The feed result Callback
     */
    public interface FeedCallback {
        /**
         * Feed result callback
         *
         * @param result 0 for success, otherwise not
         */
        void onFeedResult(int result);
    }
    
    
    /**
     * Login the current account: opens the active session for reading, or opens a new active session.
     */
    private void login(boolean allowWebShare, LoginCallback callback) {
        EfunLogUtil.logD("login");
        // A null callback keeps the previously stored one, so earlier listeners still receive the
        // result.
        if (callback != null) {
            mLoginCallback = callback;
        }

        // Opening a session can show UI, so it is posted to the UI thread; the caller returns
        // before the result arrives through statusCallback.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Session session = Session.getActiveSession();
                // A session neither opened nor closed, such as a fresh one, is opened in place; an
                // opened or closed one is replaced by a new active session, with true allowing the
                // login UI.
                if (!session.isOpened() && !session.isClosed()) {
                    EfunLogUtil.logD("login.openForRead ");
                    session.openForRead(new Session.OpenRequest(mActivity).setCallback(statusCallback));
                } else {
                    EfunLogUtil.logD("login.openActiveSession ");
                    Session.openActiveSession(mActivity, true, statusCallback);
                }
            }
        });
    }

    /**
     * Logout the app
     */
    public void logout() {
        EfunLogUtil.logD("logout");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Session session = Session.getActiveSession();
                // An already closed session is left alone; otherwise the cached token is cleared
                // too, so restoreSession will not reopen it without a prompt.
                if (!session.isClosed()) {
                    session.closeAndClearTokenInformation();
                }
            }
        });
    }

    /**
     * Feed something to Facebook
     */
    public void feed(final String link, final String picture, final String name, final String caption, final String description, final FeedCallback feedCallback) {
        // Stored before any dialog is shown so results from either path route to this callback.
        mFeedCallback = feedCallback;
        EfunLogUtil.logD("feed link=" + link + " picture=" +  picture + " name=" +  name + " caption=" + caption + " description=" +  description);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
				//判断有没有安装Facebook App
                if (isFbAppInstalled()) {
                    try {
                        FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(mActivity);
                        FacebookDialog dialog = builder.setLink(link)
                                .setPicture(picture)
                                .setName(name)
                                .setCaption(caption)
                                .setDescription(description)
                                .build();
                        // If the installed app cannot present the share dialog, control falls
                        // through to the web path below instead of returning.
                        if (FacebookDialog.canPresentShareDialog(mActivity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                            EfunLogUtil.logD("feed. can present share dialog in native");
                            // Registering the pending call lets uiHelper.onActivityResult match
                            // the returned result and run the callback given there.
                            uiHelper.trackPendingDialogCall(dialog.present());
                            return;
                        }
                    } catch (Exception e) {
                        EfunLogUtil.logD("facebook version is unavailable");
                        //Facebook版本不支持
                        Toast.makeText(mActivity, EfunResourceUtil.findStringIdByName(mActivity,"efunFacebookVersionNoSupportShare"), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Reached when the app is missing or cannot present the native dialog.
                shareByWeb(link, picture, name, caption, description, feedCallback);
            }
        });
    }

    /**
     * Share something by WebDialog, logging in first if the session is not open
     */
    private void shareByWeb(final String link, final String picture, final String name, final String caption, final String description, final FeedCallback feedCallback) {
        final Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            EfunLogUtil.logD("feed. session open, feed now");
            doFeedWeb(link, picture, name, caption, description, feedCallback);
        } else {
            EfunLogUtil.logD("feed. session not open, login now ");
            // This callback becomes the stored login callback, replacing any earlier one; the
            // dialog opens only on result 0, otherwise nothing further happens for this feed.
            login(true, new LoginCallback() {
                @Override
                public void onLoginResult(GraphUser user, int result) {
                    EfunLogUtil.logD("feed. onLoginResult:code=" + result);
                    if (result == 0) {
                        doFeedWeb(link, picture, name, caption, description, feedCallback);
                    }
                }
            });
        }
    }

    private void doFeedWeb(String link, String picture, String name, String caption, String description, final FeedCallback feedCallback) {
        final Session session = Session.getActiveSession();
        // Uses the current active session, which the caller has just found open or reached through
        // a successful login.
        WebDialog.FeedDialogBuilder webBuilder = new WebDialog.FeedDialogBuilder(mActivity, session);
        webBuilder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                // Defaults to failure: values holding a post_id with no error give 0, while a
                // dialog closed without posting, with null values or an error, keeps -1.
                int result = -1;
                dbgBundle(values);
                if (values != null) {
                    String post_id = values.getString("post_id");
                    if ((post_id != null) && (error == null))
                        result = 0;
                }

                if (error != null) {
                    error.printStackTrace();
                }
                EfunLogUtil.logD("feed. webDialog onComplete result:" + result);
                // Reports through the field, which holds the callback of the latest feed call, not
                // necessarily the parameter.
                if (mFeedCallback != null) {
                    mFeedCallback.onFeedResult(result);
                }
            }
        });

        WebDialog webDialog = webBuilder
                .setLink(link)
                .setPicture(picture)
                .setName(name)
                .setCaption(caption)
                .setDescription(description)
                .build();
        webDialog.show();
    }

    private boolean isFbAppInstalled() {
        boolean result = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only signal used.
            mActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            EfunLogUtil.logD("Fb App installed");
            result = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            EfunLogUtil.logD("Fb App not installed");
        }
        return result;
    }

    /**
     * the Facebook SessionStatusCallback
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(final Session session, final SessionState state, Exception exception) {
            EfunLogUtil.logD("SessionStatusCallback.call");
            // Reads the active session rather than the session argument, so a change on a replaced
            // session still reports on the current one.
            final Session session0 = Session.getActiveSession();
            if (session0 != null && session0.isOpened()) {
                EfunLogUtil.logD("SessionStatusCallback.call isOpen. Request me");
                Request request = Request.newMeRequest(session0, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        EfunLogUtil.logD("SessionStatusCallback.call me request done");
                        // A response whose request belongs to another session than the one
                        // captured is reported with no user.
                        if (response.getRequest().getSession() == session0) {
                            notifyResult(user, 0);
                        } else {
                            notifyResult(null, 0);
                        }
                    }
                });

                // The user request runs asynchronously; login is reported only once it completes.
                request.executeAsync();
            } else {
                //出错
                notifyResult(null, -1);
            }
        }
    }

    private void notifyResult(GraphUser user, int result) {
        EfunLogUtil.logD("SessionStatusCallback.notifyResult:" + user);
        // Only a non-null user reaches the login callback, so calls with a null user, including
        // result -1 from a session that is not open, are only logged.
        if (user != null) {
            EfunLogUtil.logD("Goet user.name:" + user.getName());
            EfunLogUtil.logD("Goet user.account:" + user.getUsername());
            EfunLogUtil.logD("Goet user.id:" + user.getId());
            if (mLoginCallback != null) {
                EfunLogUtil.logD("Notify OnLoginCallback.onLoginResult");
                mLoginCallback.onLoginResult(user, result);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState,Activity activity){
    	// Replaces any activity set by init; the session restore and the helper below both use
    	// this activity.
    	mActivity = activity;//这里的mActivity是activity!!
    	// Restoring first guarantees an active session exists, which onStart, onStop and the other
    	// lifecycle methods dereference without a null check.
    	restoreSession(savedInstanceState);
    	uiHelper = new UiLifecycleHelper(mActivity, statusCallback);
        uiHelper.onCreate(savedInstanceState);
    }
    
    public void onStart() {
        EfunLogUtil.logD("onStart");
        Session session = Session.getActiveSession();
        // Attaches the shared callback while visible; onStop removes the same instance.
        session.addCallback(statusCallback);
    }

    public void onStop() {
        EfunLogUtil.logD("onStop");
        Session session = Session.getActiveSession();
        session.removeCallback(statusCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	EfunLogUtil.logD("onActivityResult");
        Session session = Session.getActiveSession();
        // The session handles the result of its login activity before uiHelper handles native
        // dialog results.
        session.onActivityResult(mActivity, requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                // Errors from the native dialog are only logged; the feed callback is not called
                // for them.
                EfunLogUtil.logD("FbDialog callback:" + error.toString());
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                if (data == null) {
                    EfunLogUtil.logI("data:" + null);
                }
                final String EXTRA_DIALOG_COMPLETION_GESTURE_KEY = "com.facebook.platform.extra.COMPLETION_GESTURE";
                String gesture = (data != null) ? data.getString(EXTRA_DIALOG_COMPLETION_GESTURE_KEY) : null;
                EfunLogUtil.logD("FbDialog callback Success! completionGesture=" + gesture);
                if (mFeedCallback != null) {
                    // A gesture of "cancel" gives result 1, any other non-null gesture gives 0,
                    // and a missing bundle or gesture also gives 1.
                    if (gesture != null && gesture.contentEquals("cancel")) {
                        mFeedCallback.onFeedResult(1);//取消分享
                    } else if (gesture != null) {
                        mFeedCallback.onFeedResult(0);//分享成功
                    } else {
                        mFeedCallback.onFeedResult(1);//分享取消
                    }
                }
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        EfunLogUtil.logD("onSaveInstanceState");
        Session session = Session.getActiveSession();
        // Saving the session lets restoreSession rebuild it from this bundle after the activity is
        // recreated.
        Session.saveSession(session, outState);
        uiHelper.onSaveInstanceState(outState);
    }
    
    /**
     * Logs each non-null entry of a dialog result bundle; values of types other than the five
     * checked log only their class name.
     */
    private void dbgBundle(Bundle bundle) {
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        EfunLogUtil.logD("dbgBundle:[" + key + "]:" + value);
                    } else if (value instanceof Integer) {
                        EfunLogUtil.logD("dbgBundle:[" + key + "]:" + value);
                    } else if (value instanceof Boolean) {
                        EfunLogUtil.logD("dbgBundle:[" + key + "]:" + value);
                    } else if (value instanceof Float) {
                        EfunLogUtil.logD("dbgBundle:[" + key + "]:" + value);
                    } else if (value instanceof Double) {
                        EfunLogUtil.logD("dbgBundle:[" + key + "]:" + value);
                    } else {
                        EfunLogUtil.logD("dbgBundle:[" + key + "]:invalid type" + value.getClass().getName());
                    }
                }
            }
        }
    }
}
