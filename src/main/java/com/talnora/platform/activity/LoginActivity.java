/*
 * Shows a full-screen landscape login form for an account name and password, plus two third-party
 * sign-in buttons that hand off to EfunPlatform's egFbLogin and egGgLogin. The boolean intent
 * extra "type", which defaults to true, decides two things: whether the saved credentials pre-fill
 * the form, and which mode string ("login" or "switch") the third-party calls receive. Account
 * login builds an EfunUserLoginCommon and runs it asynchronously through EfunCommandExecute. Its
 * callback parses the response into LoginParameters; on success it notifies
 * EfunHelper.loginListener, saves the credentials and closes the screen. The back button and the
 * hardware back key both call EfunHelper.overrideReturn before finishing.
 */
package com.talnora.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.execute.EfunUserLoginCommon;
import com.talnora.platform.protocol.EfunPlatform;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunHelper;
import com.example.efunloginplatformbomb.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {
	private final String TAG = "LoginActivity";
	/**
	 * true:游戏登陆,
	 */
	private boolean type;
	private Button back;
	private Button login;
	private ImageView fbLogin;
	private ImageView ggLogin;
	private EditText userName, userPwd;
	private LinearLayout allbg;
	private ImageView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the title
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.efun_activity_login);
		// 来自于游戏登陆还是平台登陆
		type = getIntent().getBooleanExtra("type", true);

		back = (Button) findViewById(R.id.back);
		login = (Button) findViewById(R.id.login);
		fbLogin = (ImageView) findViewById(R.id.fbLogin);
		ggLogin = (ImageView) findViewById(R.id.ggLogin);
		userName = (EditText) findViewById(R.id.userName);
		userPwd = (EditText) findViewById(R.id.userPassword);

		allbg = (LinearLayout) findViewById(R.id.efun_login_allbg);
		title = (ImageView) findViewById(R.id.efun_login_title);
		// The images are applied inside a try so that a decode failure or OutOfMemoryError is only
		// logged. The form stays usable with the layout's default backgrounds.
		try {
			allbg.setBackgroundResource(R.drawable.efun_bg2);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.efun_bartop);
			title.setImageBitmap(bitmap);
			userName.setBackgroundResource(R.drawable.efun_bomb_edittext);
			userPwd.setBackgroundResource(R.drawable.efun_bomb_edittext);
		} catch (Exception | OutOfMemoryError e) {
			Log.i(TAG, "OOM 图片资源溢出");
		}

		back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				EfunHelper.overrideReturn();
				LoginActivity.this.finish();
			}
		});

		// Pre-fills only in game-login mode, and only when exactly two entries come back, read as
		// name then password. A null list or any other size leaves both fields blank.
		if (type) {
			List<String> list = EfunHelper.getSharedPre(LoginActivity.this);
			if (list != null && list.size() == 2) {
				userName.setText(list.get(0));
				userPwd.setText(list.get(1));
			}
		}
		login.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so whitespace-only input counts as empty and triggers
				// the login_isEmpty toast below.
				final String name = userName.getText().toString().trim();
				final String pwd = userPwd.getText().toString().trim();
				if (StringUtils.isEmpty(name) || StringUtils.isEmpty(pwd)) {
					Toast.makeText(LoginActivity.this, R.string.login_isEmpty, Toast.LENGTH_SHORT).show();
				} else {
					// The connectivity check comes after field validation and before the command
					// is built, so no request is queued while offline.
					if (!EfunLocalUtil.isNetworkAvaiable(LoginActivity.this)) {
						Toast.makeText(LoginActivity.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
						return;
					}
					EfunUserLoginCommon efunCommon = new EfunUserLoginCommon();
					efunCommon.setUserName(name);
					efunCommon.setUserPwd(pwd);
					efunCommon.setCommandMsg(getString(R.string.prograss_msg));
					efunCommon.setCallback(new EfunCommandCallBack() {
						@Override
						public void cmdCallBack(EfunCommand command) {
							Log.i(TAG, command.getResponse());
							String response = command.getResponse();
							LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

							// A null result or an empty code is reported as a server/network
							// error. A null code passes this test, fails the success comparison
							// and falls to the else branch, which toasts the message.
							if (loginParameters == null || "".equals(loginParameters.getCode())) {
								Toast.makeText(LoginActivity.this, R.string.server_internet_error,
										Toast.LENGTH_SHORT).show();
								return;
							}
							String resultCode = loginParameters.getCode();
							String resultMessage = loginParameters.getMessage();
							Log.i(TAG, resultCode);
							// On success the order is: notify the listener, store the trimmed name
							// and password for the next pre-fill, then finish. Any other code
							// keeps the screen open and shows the server's message.
							if (Contants.RETURN_SUCCESS.equals(resultCode)) {
								EfunHelper.loginListener(loginParameters);
								EfunHelper.setSharedPre(LoginActivity.this, name, pwd);
								Log.i("Login Success", command.getResponse());
								LoginActivity.this.finish();
							} else {
								Log.i(TAG, resultCode + ":" + resultMessage);
								Toast.makeText(LoginActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
							}
						}
					});
					// Returns at once; the outcome arrives only through the callback set above,
					// with the progress text given by setCommandMsg.
					EfunCommandExecute.getInstance().asynExecute(LoginActivity.this, efunCommon);
				}
			}
		});

		fbLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EfunLocalUtil.isNetworkAvaiable(LoginActivity.this)) {
					Toast.makeText(LoginActivity.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
					return;
				}
				// true maps to "login" and false to "switch".
				if (type)
					EfunPlatform.getInstance().egFbLogin(LoginActivity.this, "login");
				else
					EfunPlatform.getInstance().egFbLogin(LoginActivity.this, "switch");
				// Finishes right after starting the third-party flow, without waiting for its
				// result.
				LoginActivity.this.finish();
			}
		});

		ggLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EfunLocalUtil.isNetworkAvaiable(LoginActivity.this)) {
					Toast.makeText(LoginActivity.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
					return;
				}
				if (type)
					EfunPlatform.getInstance().egGgLogin(LoginActivity.this, "login");
				else
					EfunPlatform.getInstance().egGgLogin(LoginActivity.this, "switch");
				LoginActivity.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, because a held key reports repeat counts above zero.
		// Other keys return false, so they are not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			EfunHelper.overrideReturn();
			this.finish();
			return true;
		}
		return false;
	}

}
