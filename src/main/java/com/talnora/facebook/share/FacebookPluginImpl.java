/*
 * Posts a share to the Facebook Graph API on behalf of an activity. Callers fill the text fields
 * and picture flags through the setters, optionally set a FacebookCallback, then call
 * efunFacebookShare. That call may save a screenshot, opens the active session, asks for
 * publish_actions when it is missing and, once it is granted, sends one asynchronous POST whose
 * FacebookRequestError is passed to the callback's shareStatus. The host activity must pass its
 * results to efunFacebookActivityResult so login and permission screens can complete, and
 * efunFacebookDestroy closes the session and clears its token.
 */
package com.talnora.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.talnora.core.tools.EfunStringUtil;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FacebookPluginImpl implements FacebookPlugin {

	private Activity mActivity;
	/**
	 * The two picture flags exclude each other: when both are true, allowPicWithScreen and
	 * allowPicWithUrl both return false and no picture is attached.
	 */
	private boolean mAllowPicWithScreen;
	private boolean mAllowPicWithUrl;
	private String mPicUrl;
	private String mCaption;
	private String mDescription;
	private String mMessage;
	private String mLink;
	private FacebookCallback callback;
	private UiLifecycleHelper uiHelper;

	/**
	 * The session must hold every permission in this list, checked with containsAll, before
	 * anything is posted.
	 */
	final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	public FacebookPluginImpl(Activity atv) {
		mActivity = atv;
	}

	@Override
	public boolean allowPicWithScreen() {
		// Example: screen=true, url=false gives true; screen=true, url=true gives false.
		if (mAllowPicWithUrl)
			return false;
		return mAllowPicWithScreen;
	}

	@Override
	public boolean allowPicWithUrl() {
		// A URL picture also needs a non-empty mPicUrl: url=true with picUrl null or "" gives
		// false.
		if (mAllowPicWithScreen || TextUtils.isEmpty(mPicUrl))
			return false;
		return mAllowPicWithUrl;
	}

	public void setPicUrl(String picUrl) {
		mPicUrl = picUrl;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setAllowPicWithScreen(boolean allowPicWithScreen) {
		mAllowPicWithScreen = allowPicWithScreen;
	}

	public void setAllowPicWithUrl(boolean allowPicWithUrl) {
		mAllowPicWithUrl = allowPicWithUrl;
	}

	public void setCallback(FacebookCallback callback) {
		this.callback = callback;
	}

	public FacebookCallback getCallback() {
		return callback;
	}

	public void efunFacebookActivityResult(Activity atv, int requestCode,
			int resultCode, Intent data) {
		// With no active session the result is dropped.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(atv, requestCode,
					resultCode, data);
		}
	}

	public void efunFacebookDestroy() {
		Session session = Session.getActiveSession();

		if (session != null) {
			if (!session.isClosed()) {
				// closeAndClearTokenInformation also removes the cached token, so the next share
				// has to log in again.
				session.closeAndClearTokenInformation();
			}

		}
	}

	public void efunFacebookShare() {
		String timeNow = String.valueOf(System.currentTimeMillis());
		// The name comes from the current time and is final so the status callback, which may run
		// much later, reads back the same file saved here.
		final String picName = EfunStringUtil.toMd5(timeNow, true);
		if (allowPicWithScreen()) {
			FacebookScreenShot.savePicIntoSdCard(mActivity, picName);
		}

		// Passing true lets the SDK show login UI. The callback can run more than once for one
		// share, for example on open and again after the permission request.
		Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
			// Kept per callback, so each efunFacebookShare call may ask for the permission once.
			private boolean publishRequested = false;

			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				if (session.isOpened()) {
					List<String> permissions = session.getPermissions();
					// Without publish_actions, this pass only requests the permission and posts
					// nothing; once it was requested, the user declined it and nothing is asked again.
					if (!permissions.containsAll(PERMISSIONS)) {
						if (publishRequested) {
							return;
						}
						publishRequested = true;
						Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
								mActivity, PERMISSIONS);
						session.requestNewPublishPermissions(newPermissionsRequest);
					} else {
						// Runs when the POST completes and passes its error, if any, to whatever
						// callback is set at that moment.
						Request.Callback callback = new Request.Callback() {
							public void onCompleted(Response response) {
								FacebookRequestError error = response
										.getError();
								if (getCallback() != null) {
									getCallback().shareStatus(error);
								}
							}
						};
						// Only non-empty texts are added, so null or empty fields are left out of
						// the post. The 1 is only a starting capacity.
						Bundle bundle = new Bundle(1);
						if (!TextUtils.isEmpty(mCaption)) {
							bundle.putString("caption", mCaption);
						}
						if (!TextUtils.isEmpty(mDescription)) {
							bundle.putString("description", mDescription);
						}
						if (!TextUtils.isEmpty(mMessage)) {
							bundle.putString("message", mMessage);
						}
						if (!TextUtils.isEmpty(mLink)) {
							bundle.putString("link", mLink);
						}
						try {
							// A picture is attached only when a caption is set; with an empty
							// caption both picture paths are skipped even if a flag allows them.
							if (!TextUtils.isEmpty(mCaption)) {
								if (allowPicWithScreen()) {
									String picPathFromSdCard = FacebookScreenShot
											.getPicPathFromSdCard(mActivity,
													picName);
									// If no saved file is found the post goes out without a
									// picture and, by the rule below, to me/feed.
									if (picPathFromSdCard != null) {
										File file = new File(picPathFromSdCard);
										ParcelFileDescriptor descriptor = ParcelFileDescriptor
												.open(file,
														ParcelFileDescriptor.MODE_READ_ONLY);
										bundle.putParcelable("picture",
												descriptor);
									}
								}
								if (allowPicWithUrl()) {
									bundle.putString("picture", mPicUrl);
								}
							}
						} catch (Exception e) {
							// Returning from catch still runs finally, so the post is sent with
							// whatever the bundle holds when the failure happened, such as text
							// only when opening the screenshot fails.
							return;
						} finally {
							String graphPath;
							// Posts with an attached screenshot go to me/photos; everything else,
							// including URL pictures, goes to me/feed.
							if (allowPicWithScreen() && bundle.get("picture") instanceof ParcelFileDescriptor) {
								graphPath = "me/photos";
							} else {
								graphPath = "me/feed";
							}
							// The POST runs through RequestAsyncTask, off the calling thread, and
							// reports to the callback built above.
							Request request = new Request(session, graphPath,
									bundle, HttpMethod.POST, callback);
							RequestAsyncTask requestAsyncTask = new RequestAsyncTask(
									request);
							requestAsyncTask.execute();
						}
					}
				}
			}
		});
	}

}
