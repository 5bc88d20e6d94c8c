/*
 * Singleton that carries game requests into the SDK and reports results back through
 * AsynPassport.callBack as JSON. init registers a lifecycle delegate and starts ads tracking;
 * login and startPurchase pass SDK listeners whose results return under Common.LOGIN and
 * Common.PURCHASE; others dispatches on othersType, only to ShowPlatForm, which rebuilds the
 * floating view for a player. Each SDK call uses AsynPassport.getActivity(), so that activity must
 * exist first, and server codes sent to the SDK are prefixed and shifted by one.
 */
package com.privelix.sdkMethod;

import android.util.Log;

import com.talnora.os.callback.OnPayListener;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.util.EfunAdsUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.callback.OnEfunLoginListener;
import com.talnora.platform.utils.Contants;
import com.privelix.passport.AsynPassport;
import com.privelix.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

import wyd.adapter.WydDelegateManager;

public class SDKPort {
	public static SDKPort instance = null;

	public static SDKPort getInstance() {
		if(instance == null) {
			instance = new SDKPort();
		}
		return instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void init(String lua_params)
	{
		// Registers a new delegate with WydDelegateManager on each call.
		BombMeActivityDelegate pdelegate = new BombMeActivityDelegate(); 
		pdelegate.setActivity(AsynPassport.getActivity());
		 //将新创建的对象添加到manager
		WydDelegateManager.addDelegate(pdelegate);

		EfunAdsUtil.getInstance().setAdsid("Google");
		EfunPlatform.getInstance().efunAds(AsynPassport.getActivity());;
	}

	public void login(String _message)
	{
		Log.e("JF", "ZZZ Logon()");
		EfunPlatform.getInstance().efunLogin(AsynPassport.getActivity(), new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters params) {
				String resultCode = params.getCode();
				String msg = params.getMessage();
				Log.i("egLoginlogOk", resultCode + "_" + msg);

				// Only result codes "1000" and "1006" count as success. Every other code sends the
				// same fail JSON under Common.LOGIN.
				if(resultCode.equals(Contants.RETURN_SUCCESS) || resultCode.equals(Contants.ALREADY_EXIST)){
					Long userId = params.getUserId();
					// A missing user id gives null here, which sends the fail JSON below instead
					// of success.
					String Uid = userId == null ? null : String.valueOf(userId);
					if(Uid != null && Uid !=""){
						Log.e("JF", "ZZZ Logon()1 UID:" + Uid);
						JSONObject jsonObject = new JSONObject();
						try {
							// For example user id 12345 produces
							// {"return":"success","prefix":"","uid":"12345"}.
							jsonObject.put("return", "success");
							jsonObject.put("prefix",  "");
							jsonObject.put("uid", String.valueOf(userId));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// JSONObject escapes each slash as \/; the replace turns them back into
						// plain slashes before the callback.
						String json = jsonObject.toString().replace("\\/", "/");
						AsynPassport.getInstance().callBack(Common.LOGIN, json);
				   }else{
					   JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("return", "fail");
							jsonObject.put("prefix", "");
							jsonObject.put("uid", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String json = jsonObject.toString().replace("\\/", "/");
						AsynPassport.getInstance().callBack(Common.LOGIN, json);
				   }
				}else if(resultCode.equals("1101")) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("return", "fail");
						jsonObject.put("prefix", "");
						jsonObject.put("uid", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String json = jsonObject.toString().replace("\\/", "/");
					AsynPassport.getInstance().callBack(Common.LOGIN, json);
				}else{//登录失败
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("return", "fail");
						jsonObject.put("prefix", "");
						jsonObject.put("uid", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String json = jsonObject.toString().replace("\\/", "/");
					AsynPassport.getInstance().callBack(Common.LOGIN, json);

				}
			}
		});

	}

	public void enterPlatform(String message){

	}

	/**
	 * These fields live on the singleton, so when a JSONException stops parsing, fields not yet
	 * read keep the previous purchase's values.
	 */
	private String OrderSerial;
	private String UserId;
	private String serverCode;
	private String creditId;
	private String level;
	private String CreditName;
	private String paramId;
	private String paramWing;
	private String paramMoney;
	
	
	public void startPurchase(String message)
	{
		try {
			JSONObject jsonObject = new JSONObject(message.toString());
			// The string casts need string values in the JSON, while playerId and playerLevel may
			// be numbers because String.valueOf accepts any type.
			UserId = (String) jsonObject.get("userID");//户口id
			serverCode = (String) jsonObject.get("serverCode");//服id
			creditId = String.valueOf(jsonObject.get("playerId"));//角色id
			level =String.valueOf(jsonObject.get("playerLevel"));//角色等级
			CreditName = (String) jsonObject.get("playerName");//角色名
			paramId = (String) jsonObject.get("productId");
			paramWing = (String) jsonObject.get("sShopNum");
			paramMoney = (String) jsonObject.get("money");//price
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// serverCode must hold a decimal integer or NumberFormatException is thrown here. For
		// example "3" becomes 4 and then "ddds4".
		int serverId = Integer.valueOf(serverCode);

		serverId++;

		// the SDK server code is the game's server index plus one
		serverCode = "ddds" + String.valueOf(serverId);

		Log.e("JF", "efunGooglePlay:  paramId: " + paramId +" paramWing: "+paramWing+ " paramMoney: " +paramMoney);
		// For example sShopNum "60" names the item "60 Diamonds ", while "1" or "-1" names it "
		// Month Card "; money "4.99" is sent as "4.99 USD ".
		String itemName = paramWing+" Diamonds ";
		if (paramWing.equals("1")||paramWing.equals("-1"))
		{
			itemName = " Month Card ";
		}
		EfunPlatform.getInstance().efunGooglePlay(AsynPassport.getActivity(),
				UserId ,//userid
			creditId,//角色id
			serverCode,
			paramId,//product id
				itemName,
			paramMoney + " USD ",//price
			level,//角色等级
			CreditName,//角色名
			"",
			new OnPayListener() {
			// 充值成功
			public void OnSuccess() {
				Log.e("JF", "efunGooglePlay OnSuccess");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ReturnType", "success");
					jsonObject.put("order", "");
					jsonObject.put("key", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String json = jsonObject.toString().replace("\\/", "/");
				// Purchase results go back under Common.PURCHASE, the code PPHandler uses to start one.
				// Order and key are always empty.
				AsynPassport.getInstance().callBack(Common.PURCHASE, json);
			};
			// 充值失败
			public void OnOthers() {
				// OnOthers is reported with ReturnType failed under the same purchase code.
				Log.e("JF", "efunGooglePlay OnOthers");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ReturnType", "failed");
					jsonObject.put("order", "");
					jsonObject.put("key", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String json = jsonObject.toString().replace("\\/", "/");
				AsynPassport.getInstance().callBack(Common.PURCHASE, json);
			}
		});
	}


	public void others(String message)
	{
		// efCode stays empty when the message fails to parse or lacks othersType, so nothing is
		// shown; only showPlatForm is acted on, with the full message passed on.
		String efCode = "";
		Log.e("others", message);
		JSONObject _json = null;
		try {
			_json = new JSONObject(message);
			efCode = (String) _json.get("othersType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (efCode.equals("showPlatForm"))
		{
			ShowPlatForm(message);
		}
	}	

	public void logout(String _message)
	{
	}

	public boolean doExit()
	{
		return false;
	}


	public void ShowPlatForm(String message){
		// Each field defaults to empty, so a parse failure partway leaves later fields empty; a
		// missing serverCode then ends the method below.
		String userID="";
		String serverCode="";
		String playerId="";
		String playerName = "";
		String playerLevel="";
		Log.d("ShowPlatForm", message);
		try {
			JSONObject jsonObject = new JSONObject(message);
			userID = (String) jsonObject.get("userID");
			serverCode = (String) jsonObject.get("serverCode");
			// Here the role id comes from uid and the level from level, unlike playerId and
			// playerLevel in startPurchase.
			playerId = String.valueOf(jsonObject.get("uid"));
			playerName = (String) jsonObject.get("playerName");
			playerLevel = String.valueOf(jsonObject.get("level"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A message without a server code shows nothing.
		if (serverCode.equals("")) {
			return;
		}

		int serverId = Integer.valueOf(serverCode);
		// the SDK server code is the game's server index plus one
		serverId++;
		// For example serverCode "0" becomes "ddds1".
		serverCode = "ddds" + String.valueOf(serverId);

		// With no user id the float view is left as it is and the request is only logged.
		if (userID.equals("")){
			Log.e("JF","ShowPlatForm one userId:" + userID + " serverCode:" + serverCode + " roleId:" + playerId + " roleName:" + playerName + " roleLevel:" + playerLevel);

		}else{
			Log.e("JF","ShowPlatForm two userId:" + userID + " serverCode:" + serverCode + " roleId:" + playerId + " roleName:" + playerName + " roleLevel:" + playerLevel);
			// Removes the existing float view first, then creates one for this player and shows
			// it; the player id is passed twice, as role id and as the eighth argument.
			EfunPlatform.getInstance().efunRemoveFloatView(AsynPassport.getActivity());
			EfunPlatform.getInstance().efunCreateFloatView(AsynPassport.getActivity(), userID, serverCode, playerId, playerName, playerLevel, "",playerId, true);
			EfunPlatform.getInstance().efunVisibilityFloatView(AsynPassport.getActivity());
		}
	}
}
