package com.privelix.Social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.talnora.facebook.share.activity.EfunFBFunctionActivity;
import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.entrance.EfunPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's Facebook binding for SCHandler. The context must be an Activity. Results go to the
 * delegate set by ASynSocial.initSDK(SCHandler).
 */
public class FacebookSocial extends IWYDSocial {

	public FacebookSocial(Context context) {
		super(context);
	}

	@Override
	public void initSDK(String params) {
	}

	/**
	 * Opens a session and, once it is open, asks for the signed-in user; the user's id is
	 * reported as the login result.
	 */
	@Override
	public boolean socialLogin(String params) {
		Session.openActiveSession((Activity) context, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// The callback runs on every state change; the first open state asks for the user once.
				if (!session.isOpened()) {
					return;
				}
				session.removeCallback(this);
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							getDelegate().onSocialLoginSuccess(user.getId());
						} else {
							getDelegate().onSocialLoginFail("no Facebook user");
						}
					}
				}).executeAsync();
			}
		});
		return true;
	}

	/**
	 * Reports the signed-in user's id and name as {"id":..,"name":..}, or an error text when no
	 * session is open or no user comes back.
	 */
	@Override
	public void others(String params) {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			getDelegate().onSocialOthers("Facebook session not open");
			return;
		}
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user == null) {
					getDelegate().onSocialOthers("no Facebook user");
					return;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("id", user.getId());
					json.put("name", user.getName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getDelegate().onSocialOthers(json.toString());
			}
		}).executeAsync();
	}

	/**
	 * params is JSON with "content" and "picUrl"; a missing key stays "". Shares through the os
	 * layer's feed and reports "0" on success, "-1" otherwise.
	 */
	@Override
	public boolean socialShare(String params) {
		String content = "";
		String picUrl = "";
		try {
			JSONObject json = new JSONObject(params);
			content = json.optString("content");
			picUrl = json.optString("picUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EfunPlatform.getInstance().efunFbShareFeed((Activity) context, "https://www.facebook.com/", picUrl, "", "", content,
				new FbFeedCallback.FbFeedListener() {
					@Override
					public void onSuccess() {
						getDelegate().onSocialShareSuccess("0");
					}

					@Override
					public void onFail() {
						getDelegate().onSocialShareFail("-1");
					}
				});
		return true;
	}

	/**
	 * Opens the invite dialog with params' "message", or params itself when it is not such JSON.
	 */
	@Override
	public boolean socialInvited(String params) {
		String message = params;
		try {
			message = new JSONObject(params).getString("message");
		} catch (JSONException e) {
			Log.i("FacebookSocial", "invite message is the raw params");
		}
		Intent intent = new Intent(context, EfunFBFunctionActivity.class);
		intent.putExtra(EfunFBFunctionActivity.EXTRA_ACTION, EfunFBFunctionActivity.EXTRA_INVITE_FLAG);
		intent.putExtra(EfunFBFunctionActivity.EXTRA_MESSAGE, message);
		context.startActivity(intent);
		return true;
	}
}
