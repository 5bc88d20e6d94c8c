/*
 * Social adapter built on ASynSocial whose share posts a feed item through the SDK's Facebook
 * share and shows a toast with the result; initSDK(String), invite and getTokenInfo do nothing.
 * init must run before share, since it sets the context that share casts to Activity.
 */
package com.privelix.sdkMethod;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.entrance.EfunPlatform;
import com.privelix.Social.ASynSocial;
import com.privelix.Social.FacebookSocial;
import com.privelix.Social.handler.SCHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class Social_bombMe extends ASynSocial {
	public Context context;

	public Social_bombMe(long cppObjAddr) {
		super(cppObjAddr);
		Log.e("Passport_efunHK", "create");
	}

	@Override
	public void init() {
		context = ASynSocial.getMainActivity();
		// This initSDK takes an SCHandler wrapping a FacebookSocial over the main activity, not
		// the empty String overload below.
		initSDK(new SCHandler(new FacebookSocial(context)));
	}

	@Override
	public void initSDK(String args) {

	}

	@Override
	public void getTokenInfo(String msg) {

	}

	@Override
	public void invite(String message) {
	}

	@Override
	public void share(String message) {
		String content = "";
		String picUrl = "";
		Log.e("social FBshare", message);
		try {
			// content and picUrl are parsed separately, so a missing one stays empty without
			// blocking the other.
			JSONObject jsonObject = new JSONObject(message);
			content = (String) jsonObject.get("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObject = new JSONObject(message);
			picUrl = (String) jsonObject.get("picUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("JF", "content: "+content+"picUrl: "+ picUrl);

		// The feed link is fixed to the Facebook home page.
		EfunPlatform.getInstance().efunFbShareFeed((Activity)context, "https://www.facebook.com/", picUrl, "", "", content ,new FbFeedCallback.FbFeedListener() {
					public void onSuccess() {
						Toast.makeText((Activity) context,
								"Share to Facebook successfully",
								Toast.LENGTH_SHORT).show();
					}
					public void onFail() {
						Toast.makeText((Activity)context, "Fail to share to Facebook",Toast.LENGTH_SHORT).show();
					}
				}
			);

	}

}
