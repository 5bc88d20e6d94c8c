/*
 * Helpers for the login result path. StrToLoginParameters turns a JSON response into
 * LoginParameters, loginListener forwards successful results to the listener held by
 * CallBackServer, and overrideReturn sends that listener the cancel code. A pair of
 * SharedPreferences methods saves and reloads the last login name and password in the file
 * efun.user.
 */
package com.talnora.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.core.tools.EfunJSONUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.callback.CallBackServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunHelper {

	private static final String TAG = EfunHelper.class.getCanonicalName();

	public static LoginParameters StrToLoginParameters(String loginStr, Object... args) {
		LoginParameters loginParameters = null;
		Log.i(TAG,loginStr+"");
		if(null != loginStr && !"".equals(loginStr)){
			// A non-null first extra argument makes the method return null without parsing; only a
			// call without that argument builds a result.
			String currentPage = args.length > 0 ? (String)args[0] : null;
			if(null == currentPage ) {
				try {
					JSONObject jsonObject = new JSONObject(loginStr);
					// Fields are filled only when EfunJSONUtil accepts the object; otherwise the
					// method returns null, just as it does for an empty string or bad JSON.
					if (EfunJSONUtil.efunVerificationRequest(jsonObject)) {
						loginParameters = new LoginParameters();
						loginParameters.setCode(("".equals(jsonObject.optString("code","")) ? null : jsonObject.optString("code")));
						loginParameters.setMessage(("".equals(jsonObject.optString("message","")) ?  null : jsonObject.optString("message")));
						loginParameters.setSign(("".equals(jsonObject.optString("sign","")) ? null : jsonObject.optString("sign")));
						// Empty or absent fields become null. Numeric fields use optLong, so
						// "userid":"42" gives 42, while the non-empty "userid":"abc" gives 0
						// rather than null.
						loginParameters.setTimestamp(("".equals(jsonObject.optString("timestamp","")) ? null : jsonObject.optLong("timestamp")));
						loginParameters.setUserId(("".equals(jsonObject.optString("userid","")) ? null : jsonObject.optLong("userid")));
					}
				} catch (JSONException e) {
					Log.i(TAG,"jsonObject exception");
					e.printStackTrace();
				}
			}
		}
		return loginParameters;
	}

	public static void loginListener(LoginParameters loginParameters) {
		// A null result or code, or a missing listener, is only logged, and the listener is not
		// called.
		if (null == loginParameters || null == loginParameters.getCode()) {
			Log.i(TAG, "at EfunHelper loginListener loginParameters is null.");
			new RuntimeException("at EfunHelper loginListener loginParameters is null.");
		}else if (CallBackServer.getInstance().getOnEfunLoginListener() == null) {
			Log.i(TAG, "CallBackServer OnEfunLoginListener is null.");
			new RuntimeException("CallBackServer OnEfunLoginListener is null.");
		}else {
			// Only codes 1000 and 1006 are forwarded, so other server codes never reach the
			// account listeners through this method.
			if(Contants.RETURN_SUCCESS.equals(loginParameters.getCode()) || Contants.ALREADY_EXIST.equals(loginParameters.getCode())){
				CallBackServer.getInstance().getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
			}
		}
	}
	/**
	 * 账户切换界面取消返回
	 */
	public static void overrideReturn() {
		CallBackServer callBackServer = CallBackServer.getInstance();
		if (callBackServer.getOnEfunLoginListener() == null) {
			Log.i(TAG, "CallBackServer OnEfunLoginListener is null.");
			new RuntimeException("CallBackServer OnEfunLoginListener is null.");
		}
		// The result carries only the code 1010; user id, sign and message stay unset, and the
		// SIGN_ERROR branch in WYDAccount does not need them.
		LoginParameters loginParameters = new LoginParameters();
		loginParameters.setCode(Contants.OVERRIDE_RETURN);
		callBackServer.getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
	}

	/**
	 * 写文件记录登陆信息在本地
	 * @param ct
	 * @param username
	 * @param pwd
	 */
	public static void setSharedPre(Context ct,String username,String pwd){
		SharedPreferences preferences= ct.getSharedPreferences("efun.user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		if(username==null){
			username="";
		}
		if(pwd==null){
			pwd="";
		}

		editor.putString("loginName",username);
		editor.putString("password", pwd);
		// commit writes both keys at once and synchronously; a null name or password is stored as
		// empty text.
		editor.commit();

	}

	/**
	 * 读取本地保存的登陆信息
	 * @param ct
	 * @return
	 */
	public static List<String> getSharedPre(Context ct){
		List<String> list=new ArrayList<String>();
		SharedPreferences preferences= ct.getSharedPreferences("efun.user",Context.MODE_PRIVATE);
		// When preferences are available, the list holds two entries in the order login name then
		// password, and each is empty if nothing was saved.
		if(preferences==null){
			return null;
		}else{
			list.add(preferences.getString("loginName", ""));
			list.add(preferences.getString("password", ""));

		}

		return list;

	}

}
