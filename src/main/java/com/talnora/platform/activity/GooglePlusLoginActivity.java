/*
 * Full-screen landscape screen with no layout of its own that registers the device's first Google
 * account on the login server. It reads the ads names that EfunPlatform.efunAds saved, runs
 * EfunGooglePlusCommon asynchronously and, on a success or already-exists code, passes the parsed
 * result to EfunHelper.loginListener and closes. Every other outcome, a device without a Google
 * account, and the back key all go through returnToPlatform, which picks the screen to reopen from
 * the "value" extra.
 */
package com.talnora.platform.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.execute.EfunGooglePlusCommon;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunHelper;
import com.example.efunloginplatformbomb.R;

/**
 * google+登陆: 用设备上的google账号在登录服做第三方注册
 */
@SuppressLint("HandlerLeak")
public class GooglePlusLoginActivity extends Activity {
	private final String TAG = "GooglePlusLoginActivity";
	private String value = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Callers must pass "value": returnToPlatform calls equals on it, and the default of "" is
		// replaced by whatever the intent holds.
		value = this.getIntent().getStringExtra("value");
		SharedPreferences adsSettings = getSharedPreferences("efun.advertisers", MODE_PRIVATE);
		// 渠道名和产品名
		String advertisersName = adsSettings.getString("advertisersName", "");
		String partnerName = adsSettings.getString("partnerName", "");

		// With several Google accounts on the device, accounts[0] is used and the user is not
		// asked to choose.
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		if (accounts.length == 0) {
			Log.i(TAG, "no google account on this device");
			returnToPlatform();
			return;
		}
		EfunGooglePlusCommon efunCommon = new EfunGooglePlusCommon(this, accounts[0].name, advertisersName, partnerName);
		efunCommon.setCommandMsg(getString(R.string.prograss_msg));
		efunCommon.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand command) {
				// A null pa and an empty code both lead to the network error toast below.
				LoginParameters pa = EfunHelper.StrToLoginParameters(command.getResponse());
				if (pa != null && !"".equals(pa.getCode())) {
					Log.i(TAG, pa.getCode());
					if (Contants.RETURN_SUCCESS.equals(pa.getCode()) || Contants.ALREADY_EXIST.equals(pa.getCode())) {
						EfunHelper.loginListener(pa);
						// Only success finishes here; the return skips returnToPlatform so the
						// login screens are not reopened.
						GooglePlusLoginActivity.this.finish();
						return;
					}
					// Any other code shows the server's message and then falls through to
					// returnToPlatform.
					Toast.makeText(GooglePlusLoginActivity.this, pa.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(GooglePlusLoginActivity.this, R.string.server_internet_error, Toast.LENGTH_SHORT).show();
				}
				returnToPlatform();
			}
		});
		// Runs in the background; onCreate returns at once and cmdCallBack arrives later.
		EfunCommandExecute.getInstance().asynExecute(this, efunCommon);
	}

	/**
	 * 回到登陆或注册界面
	 */
	private void returnToPlatform() {
		// "login" and "switch" reopen LoginActivity, anything else RegisterActivity; "type" is
		// false only for "switch", so "register", for example, gives RegisterActivity with type
		// true.
		Class<?> clazz = value.equals("login") || value.equals("switch") ? LoginActivity.class : RegisterActivity.class;
		Intent intent = new Intent(this, clazz);
		intent.putExtra("type", !value.equals("switch"));
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts, not key repeats; other keys return false and are left
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			returnToPlatform();
			return true;
		}
		return false;
	}
}
