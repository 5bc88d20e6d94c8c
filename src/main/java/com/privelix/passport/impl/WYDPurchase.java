/*
 * Reads the user id, server code and player id from a purchase JSON and passes them, with a fixed
 * game code, to EGPlatform's Google Play billing call.
 */
package com.privelix.passport.impl;

import android.content.Context;

import com.talnora.protocol.EGPlatform;
import com.privelix.passport.IWYDPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public class WYDPurchase extends IWYDPurchase {
	private String UserId;
	private String OrderSerial;
	private String serverCode;
	private String creditId;
	public WYDAccount accountpur;
	
	public WYDPurchase(Context context) {
		super(context);
	}

	@Override
	public void initSDK(String json) {

	}

	@Override
	public void startPurchase(String purchase) {
		JSONObject object=null;
		String appKey="ddd";
		// A missing key stops parsing at that key; fields not yet read keep their earlier values,
		// and the billing call below still runs.
		try {
			object=new JSONObject(purchase);

			UserId = (String)object.get("UserID");//必须 游戏服务器注册用户的userId
			serverCode = (String)object.get("serverCode");////必须 游戏的服编号
			creditId = (String)object.get("playerId");////必须 数字id

		} catch (JSONException e) {
			e.printStackTrace();
		}
		EGPlatform.getInstance().egGooglePlay(context, UserId, creditId, serverCode, appKey);

	}

}
