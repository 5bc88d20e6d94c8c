/*
 * Connects the game's passport layer to the platform account screens. Login, switch-account,
 * register and the two password flows each call an EfunPlatform method that registers an anonymous
 * listener and opens an activity, and the outcome arrives later through that listener. On success
 * the listener stores the user id with ASynPassport.setUid, then either notifies
 * ASynPassport.delegate or, when no delegate is set, shows a toast. The shared islogin flag is
 * written only inside these listeners, so each boolean return shows the last flow that had
 * finished before the call, not the one just started.
 */
package com.privelix.passport.impl;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.callback.OnEfunLoginListener;
import com.talnora.platform.protocol.EfunPlatform;
import com.talnora.platform.utils.Contants;
import com.privelix.passport.ASynPassport;
import com.privelix.passport.IWYDAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class WYDAccount extends IWYDAccount {
	public int UIDInt;
	public static String UidStr;
	public static long Uid;
	/**
	 * Set to true by a success callback and to false by a cancel or failure callback, then
	 * returned by every account method; it stays false until a success code has arrived.
	 */
	private boolean islogin = false;

	public WYDAccount(Context context) {
		super(context);
	}

	@Override
	public void initSDK(String json) {

	}

	@Override
	public void appUpdate(String json) {

	}

	@Override
	public void enterPlatform(String json) {
	}

	@Override
	public boolean login(String json) {
		Log.e("GYQ", "ZZZ Logon()");
		// egLogin starts the login activity and returns at once, since startActivity does not
		// wait; the callback below runs once the platform reports a result.
		EfunPlatform.getInstance().egLogin(context, new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				String Code = loginParameters.getCode();
				String Message = loginParameters.getMessage();
				Log.i("egLoginlogOk", Code + "_" + Message);
				// Codes 1000 (success) and 1006 (already exists) both count as a signed-in user.
				// Codes delivered through EfunHelper are non-null, because loginListener drops
				// results with a null code and overrideReturn always sets one.
				if (Code.equals(Contants.RETURN_SUCCESS)
						|| Code.equals(Contants.ALREADY_EXIST)) {
					Long Userid = loginParameters.getUserId();
					String Sign = loginParameters.getSign();
					// The uid is stored before the delegate is told, so onLoginSuccess can already
					// read it; a missing user id would be stored as the text "null" by
					// String.valueOf.
					ASynPassport.setUid(String.valueOf(Userid));
					if (ASynPassport.delegate == null) {
						Log.e("JF", "用户: " + loginParameters.getUserId()
								+ " 登录成功! ");
						Toast.makeText(context,
								Code + "_" + Message + "_" + Userid + "_"
										+ Sign, Toast.LENGTH_SHORT).show();
					} else {
						Log.e("JF", "ZZZ Logon()1 UID:" + UidStr);
						ASynPassport.delegate.onLoginSuccess(Userid + "");
					}
					islogin = true;
				} else if (Code.equals(Contants.SIGN_ERROR)) {// 用户取消登录
					if (ASynPassport.delegate == null) {
						Toast.makeText(context, "用户取消登录", Toast.LENGTH_SHORT)
								.show();
					} else {
						ASynPassport.delegate.onLoginFail("Fail");
					}
					islogin = false;
				} else {
					if (ASynPassport.delegate == null) {
						Log.e("JF", " 登录失败! ");
						Toast.makeText(context, "失败：" + Message,
								Toast.LENGTH_SHORT).show();
					} else {
						ASynPassport.delegate.onLoginFail("Fail");
					}
					islogin = false;
				}
			}
		});

		// This is the flag as it stood before this login completes, because the callback above has
		// not run yet when this line executes.
		return islogin;

	}
	public boolean SwitchAccount(){
		Log.e("JF", "ZZZ Logon()");
		// Result handling matches login; the only difference in the request is that EfunPlatform
		// sends the same LOGIN_ACTION with type=false instead of true.
		EfunPlatform.getInstance().egSwitchLogin(context, new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				String Code = loginParameters.getCode();
				String Message = loginParameters.getMessage();
				Log.i("SwitchAccountLog", Code + "_" + Message);
				if (Code.equals(Contants.RETURN_SUCCESS)
						|| Code.equals(Contants.ALREADY_EXIST)) {
					Long Userid = loginParameters.getUserId();
					String Sign = loginParameters.getSign();
					ASynPassport.setUid(String.valueOf(Userid));
					if (ASynPassport.delegate == null) {
						Log.e("JF", "用户: " + loginParameters.getUserId()
								+ " 登录成功! ");
						Toast.makeText(context,
								Code + "_" + Message + "_" + Userid + "_"
										+ Sign, Toast.LENGTH_SHORT).show();
					} else {
						Log.e("JF", "ZZZ SwitchAccount()1 UID:" + UidStr);
						ASynPassport.delegate.onLoginSuccess(Userid + "");
					}
					islogin = true;
				} else if (Code.equals(Contants.SIGN_ERROR)) {// 用户取消登录
					if (ASynPassport.delegate == null) {
						Toast.makeText(context, "用户取消登录", Toast.LENGTH_SHORT)
								.show();
					} else {
						ASynPassport.delegate.onLoginFail("Fail");
					}
					islogin = false;
				} else {
					if (ASynPassport.delegate == null) {
						Log.e("JF", " 登录失败! ");
						Toast.makeText(context, "失败：" + Message,
								Toast.LENGTH_SHORT).show();
					} else {
						ASynPassport.delegate.onLoginFail("Fail");
					}
					islogin = false;
				}
			}
		});

		return islogin;
	}
	public boolean Register(){
		// Register reports to onRegisterSuccess and onRegisterFaill rather than the login
		// callbacks, and it checks for a missing user id, which login does not.
		EfunPlatform.getInstance().egRegister(context,new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(final LoginParameters loginParameters) {
				String Code = loginParameters.getCode();
				String Message = loginParameters.getMessage();
				Log.i("egRegisterLog", Code + "_" + Message);
				if (Code.equals(Contants.RETURN_SUCCESS)
						|| Code.equals(Contants.ALREADY_EXIST)) {
					Long Userid = loginParameters.getUserId();
					String Sign = loginParameters.getSign();
					// A success code without a user id is reported as onRegisterFaill("RES_FAIL")
					// and leaves islogin at its previous value.
					if (Userid==null){
						if (ASynPassport.delegate != null) {
							ASynPassport.delegate.onRegisterFaill("RES_FAIL");
						}

					}else{
						ASynPassport.setUid(Long.toString(Userid));
						if (ASynPassport.delegate == null) {
							Log.e("JF", "用户: " + loginParameters.getUserId()
									+ " 登录成功! ");
							Toast.makeText(context,
									Code + "_" + Message + "_" + Userid + "_"
											+ Sign, Toast.LENGTH_SHORT).show();
						} else {
							Log.e("JF", "ZZZ Logon()1 UID:" + UidStr);
							ASynPassport.delegate.onRegisterSuccess(Userid + "");
						}
						islogin = true;
					}

				} else if (Code.equals(Contants.SIGN_ERROR)) {// 用户取消登录
					if (ASynPassport.delegate == null) {
						Toast.makeText(context, "用户取消登录", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Cancellation and other failures pass an empty reason here, unlike the
						// "Fail" string the login flows send.
						ASynPassport.delegate.onRegisterFaill("");
					}
					islogin = false;
				} else {
					if (ASynPassport.delegate == null) {
						Log.e("JF", " 登录失败! ");
						Toast.makeText(context, "登录失败：", Toast.LENGTH_SHORT).show();
					} else {
						ASynPassport.delegate.onRegisterFaill("");
					}
					islogin = false;
				}
			}
		});

		return islogin;
	}
	public boolean FindPassword(){
		// The result read in this callback changes no field and reaches no delegate, so the value
		// returned is just the existing islogin.
		EfunPlatform.getInstance().egForgetPwd(context, new OnEfunLoginListener() {

			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				String Code = loginParameters.getCode();
				String Message = loginParameters.getMessage();
				if (Code.equals(Contants.RETURN_SUCCESS)
						|| Code.equals(Contants.ALREADY_EXIST)) {
					Long Userid = loginParameters.getUserId();
					String Sign = loginParameters.getSign();
				}

			}
		});
		return islogin;
	}
	public boolean ChangePassword(){
		// Follows the same pattern as FindPassword, but opens the change-password screen.
		EfunPlatform.getInstance().egChangePwd(context, new OnEfunLoginListener() {

			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				String Code = loginParameters.getCode();
				String Message = loginParameters.getMessage();
				if (Code.equals(Contants.RETURN_SUCCESS)
						|| Code.equals(Contants.ALREADY_EXIST)) {
					Long Userid = loginParameters.getUserId();
					String Sign = loginParameters.getSign();
				}

			}
		});
		return islogin;
	}
	@Override
	public void others(String json) {
		Log.d("others", json);
		String efCode="";
		// A missing EFCode key or malformed JSON is caught here and leaves efCode empty, so none
		// of the checks below matches.
		try {
			JSONObject object=new JSONObject(json);
			efCode = (String)object.get("EFCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each check is an exact, case-sensitive match, and a string can equal only one of them,
		// so at most one flow starts per call.
		if(efCode.equals("register")){
			Register();
		}
		if(efCode.equals("switchAccount")){
			SwitchAccount();
		}
		if(efCode.equals("changePassword")){
			ChangePassword();
		}
		if(efCode.equals("findPassword")){
			FindPassword();
		}

	}
}
