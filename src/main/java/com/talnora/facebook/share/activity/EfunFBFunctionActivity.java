/*
 * Runs one Facebook action chosen by the EXTRA_ACTION int in its launching intent: an app request
 * invite, a feed dialog share, or a photo upload, with their texts read from the other EXTRA_
 * keys. onCreate opens or restores the active session with statusCallback. Each status change
 * calls updateView, which dispatches on fb_action once the session is open. Invite and feed report
 * EXTRA_SUCCESS or EXTRA_FAIL through setResult, the upload shows a toast, and each action
 * finishes the activity when it completes. onDestroy closes the session and clears its token.
 */
package com.talnora.facebook.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EfunFBFunctionActivity extends Activity {
	
	/**
	 * Intent extra keys read in updateView; EXTRA_ACTION picks which of the three flags below
	 * runs.
	 */
	public final static String EXTRA_CAPTION ="EXTRA_CAPTION";
	public final static String EXTRA_LINK ="EXTRA_LINK";
	public final static String EXTRA_PICTURE ="EXTRA_PICTURE";
	public final static String EXTRA_NAME ="EXTRA_NAME";
	public final static String EXTRA_DESCRIPTION ="EXTRA_DESCRIPTION";
	public final static String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	public final static String EXTRA_SHAPE_PHOTOS_SOURCE = "EXTRA_SHAPE_PHOTOS_SOURCE";
	public final static String EXTRA_ACTION = "EXTRA_ACTION";
	/**
	 * Values for EXTRA_ACTION; any other value, including the default 0, makes updateView do
	 * nothing.
	 */
	public final static  int EXTRA_INVITE_FLAG = 1;
	public final static  int EXTRA_SHARE_DIALOG_FLAG = 2;
	public final static  int EXTRA_SHARE_PHOTO_FLAG = 3;
	/**
	 * Result codes given to setResult by invite and feed; publishPhotos sets no result.
	 */
	public final static int EXTRA_SUCCESS = 10000;
	public final static int EXTRA_FAIL = 20000;

	/**
	 * Set when reading the session's permissions throws; from then on publishPhotos skips the
	 * permission check.
	 */
	private boolean unsupportedOperation = false;
	/**
	 * Activity-scoped: after one publish permission request, a later pass that still lacks the
	 * permission finishes the activity instead of asking again.
	 */
	private boolean publishRequested = false;
	private int fb_action = 0;
	private static final String MESSAGE_PARAM = "message";
	/**
	 * Key under which the file descriptor is sent in the upload POST.
	 */
	private static final String PICTURE_PARAM = "source";
	private static final List<String> PUBLISH_ACTIONS = Arrays.asList("publish_actions");
	private static final String MY_PHOTOS = "/me/photos";
	
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	
	
	/**
	 * Runs on every session state change, so updateView may run several times, and each run with
	 * an open session starts the chosen action.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
		          Exception exception) {
		        updateView();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    Session session = Session.getActiveSession();
	    // A new session is built only when none is active. It is restored from the saved state if
	    // possible, otherwise created fresh, and opened for read at once if it loaded a cached
	    // token.
	    if (session == null) {
	      if (savedInstanceState != null) {
	        session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
	      }
	      if (session == null) {
	        session = new Session(this);
	      }
	      Session.setActiveSession(session);
	      if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
	    	  session.openForRead(new Session.OpenRequest(this)
	            .setCallback(statusCallback));
	      }
	    }

	    // A session that is neither open nor closed is opened for read; otherwise
	    // openActiveSession with true may show login UI. Both routes report to statusCallback.
	    if (!session.isOpened() && !session.isClosed()) {
	    	session.openForRead(new Session.OpenRequest(this)
            .setCallback(statusCallback));
	    } else {
	    	Session.openActiveSession(this, true, statusCallback);
	    }
	    
	    
	    // fb_action is read after the open calls, so a status callback that ran before this line
	    // saw 0 and did nothing.
	    fb_action = getIntent().getIntExtra(EXTRA_ACTION, 0);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwarding lets the session finish a login or permission flow started from here; if it
		// is still not open afterwards, the activity ends without running an action.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	    Session session = Session.getActiveSession();
	    if (!session.isOpened()) {
	    	finish();
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Session session = Session.getActiveSession();
		// Clearing the token means every launch of this activity needs a fresh login.
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}

	}
	
	/**
	 * Checks who the session belongs to: a user with a non-empty id keeps the activity open, while
	 * a null user or empty id finishes it.
	 */
	private void executeMeRequestAsync(Session session) {
	    
	    Request request = Request.newMeRequest(session,
	            new Request.GraphUserCallback() {
	    	
	          @Override
	          public void onCompleted(GraphUser user, Response response) {
	        	  if (user != null){
	        		  EfunLogUtil.logD("at executeMeRequestAsync userId = " + user.getId());
	        		  String userId = user.getId();
	        		  if (StringUtils.isNotEmpty(userId)){
	        			  return;
	        		  }
	        	  }
	        	  finish();
	          }
	    });
	    request.executeAsync();
	}
	
	
	private void updateView() {
	    Session session = Session.getActiveSession();
	    // Nothing runs until the session is open; later callbacks with an open session dispatch
	    // again.
	    if (session.isOpened()) {
	    	switch (fb_action) {
			case EXTRA_INVITE_FLAG:
				String message_invite = getIntent().getStringExtra(EXTRA_MESSAGE);
				invite(session, message_invite);
				break;
			case EXTRA_SHARE_DIALOG_FLAG:
				String link = getIntent().getStringExtra(EXTRA_LINK);
				String picture = getIntent().getStringExtra(EXTRA_PICTURE);
				String name = getIntent().getStringExtra(EXTRA_NAME);
				String caption = getIntent().getStringExtra(EXTRA_CAPTION); 
				String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
				feed(session, link, picture, name, caption, description);
				break;
			case EXTRA_SHARE_PHOTO_FLAG:
				String source = getIntent().getStringExtra(EXTRA_SHAPE_PHOTOS_SOURCE);
				String message_share = getIntent().getStringExtra(EXTRA_MESSAGE);
				publishPhotos(session, source, message_share);
				break;
			}
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean eventHandled = false;
	    // Only the first back event finishes; held-key repeats and every other key return false
	    // and skip super.onKeyDown.
	    if ((keyCode == KeyEvent.KEYCODE_BACK ) 
	            && event.getRepeatCount() == 0) {
	        finish();
	        eventHandled =  true;
	    }
	   return eventHandled;
	}
	
	
	public void publishPhotos(final Session session, String source, String message) {
		
		// Without a source path there is nothing to upload, so the activity ends.
		if (source == null) {
			finish();
			return ;
		}
		
		
	    final Bundle parameters = new Bundle();
	    File file = new File(source);
	    try {
			// A missing or unreadable file throws FileNotFoundException here, which the outer
			// catch turns into finish().
			final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			
			if (descriptor == null) {
				finish();
				return;
			}
			
			parameters.putParcelable(PICTURE_PARAM, descriptor);
			if (!TextUtils.isEmpty(message)) {
				parameters.putString(MESSAGE_PARAM, message);
			}
	    	
	    	// Request new permissions
	    	try {
	    		// If publish_actions is missing, the file is closed, the permission is requested
	    		// and this call returns. The upload is tried again when the status callback reaches
	    		// updateView; if the permission is still missing then, the user declined it and the
	    		// activity ends. If the check throws once, unsupportedOperation skips it from then on
	    		// and the upload goes ahead.
	    		if (!unsupportedOperation && !session.getPermissions().containsAll(PUBLISH_ACTIONS)) {
					Log.i("efun", "at executeMeRequestAsync containsAll true.");
					descriptor.close();
					if (publishRequested) {
						finish();
						return;
					}
					publishRequested = true;
	    			Session.NewPermissionsRequest newPermissionsRequest = new Session
						  .NewPermissionsRequest(EfunFBFunctionActivity.this, PUBLISH_ACTIONS);
	    			session.requestNewPublishPermissions(newPermissionsRequest);
	    			
					session.addCallback(statusCallback);
	    			return;
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		unsupportedOperation = true;
	    	}
	    	
	    	// The descriptor stays open until the response arrives and is closed in this callback;
	    	// the activity finishes on success and on error alike.
	    	Request request = new Request(session, MY_PHOTOS, parameters, HttpMethod.POST, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					if (response.getError() == null) {
						Toast.makeText(EfunFBFunctionActivity.this, "sucess", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(EfunFBFunctionActivity.this, "error", Toast.LENGTH_SHORT).show();
					}
					try {
						descriptor.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        	finish();
				}
			});
	    	
	    	request.executeAsync();
		} catch (FileNotFoundException e) {
			// The upload never starts; the activity ends with no result set.
			e.printStackTrace();
			finish();
		}

	}
	
	/**
	 * Shows the app request dialog with message as its text; a null message is put into the bundle
	 * as null.
	 */
	private void invite(Session session, String message) {
		Bundle params = new Bundle();
		params.putString(MESSAGE_PARAM, message);
		WebDialog.RequestsDialogBuilder  rdb = new WebDialog.RequestsDialogBuilder(EfunFBFunctionActivity.this, session, params);
		WebDialog requestDialog = rdb.setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				// Starts as a failure. Example: the user cancels, so error is
				// FacebookOperationCanceledException and the result stays EXTRA_FAIL; a sent
				// request returns a "request" id and gives EXTRA_SUCCESS.
				int flag = EXTRA_FAIL;
				if (error != null) {
					flag = EXTRA_FAIL;
		            if (error instanceof FacebookOperationCanceledException) {
		            	EfunLogUtil.logE("FacebookOperationCanceledException");
		            } else {
		            	EfunLogUtil.logE("invite error : " + error.getMessage());
		            }
		        } else {
		            final String requestId = values.getString("request");
		            if (requestId != null) {
		            	flag = EXTRA_SUCCESS;
		            } else {
		            	flag = EXTRA_FAIL;
		            }
		        }
				// The flag becomes the activity's result code, so the caller sees 10000 or 20000
				// in onActivityResult instead of RESULT_OK.
				setResult(flag);
				finish();
					
		            
			 }               

		}).build();
		requestDialog.show();
	}
	
	/**
	 * Shows the feed dialog with the given fields; missing intent extras arrive here as null and
	 * are passed to the builder unchanged.
	 */
	public void feed(Session session, String link, String picture, String name, String caption, String description) {
		EfunLogUtil.logD("feed link=" + link +
										" picture=" + picture +
										" name=" + name +
										" caption=" + caption +
										" description=" + description);
		WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(EfunFBFunctionActivity.this, session);
		builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
				@Override
				public void onComplete(Bundle data, FacebookException error) {
				int result = EXTRA_FAIL;
				// Success needs all three: data present, a post_id in it and no error. A dialog
				// closed without posting returns no post_id and counts as EXTRA_FAIL.
				if (data != null && data.getString("post_id") != null && error == null) {
					result = EXTRA_SUCCESS;
				}
				if (error != null) {
					error.printStackTrace();
				}
				EfunLogUtil.logD("feed. webDialog onComplete result:" + result);
				setResult(result);
				finish();
				}
		});
		WebDialog webDialog = builder.setLink(link).setPicture(picture).setName(name).setCaption(caption).setDescription(description).build();
		webDialog.show();

	}
	
}
