/*
 * Shows a full-screen landscape registration form for name, password, confirmation and e-mail,
 * plus two third-party buttons that start egFbLogin or egGgLogin in "register" mode and close the
 * screen. The register button checks the fields in a fixed order, showing one toast and stopping
 * at the first failure. When the checks pass and a network is available, it reads the advertiser
 * and partner names from the "efun.advertisers" preferences. It builds an EfunRegisterCommon from
 * these and the form values, then runs it asynchronously through EfunCommandExecute. The callback
 * parses the reply into LoginParameters; on success it saves the credentials, notifies
 * EfunHelper.loginListener and finishes. Otherwise it shows the server's message and leaves the
 * form open.
 */
package com.talnora.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.execute.EfunRegisterCommon;
import com.talnora.platform.protocol.EfunPlatform;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunHelper;
import com.example.efunloginplatformbomb.R;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity {
	private final String TAG = "RegisterActivity";
	private Button close;
	private Button register;
	private ImageView fbRegister;
	private ImageView ggRegister;
	private EditText name, pwd, confirmPwd, email;
	private ScrollView scroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.efun_register);
		close = (Button) findViewById(R.id.back);
		register = (Button) findViewById(R.id.regist);
		fbRegister = (ImageView) findViewById(R.id.fbRegister);
		ggRegister = (ImageView) findViewById(R.id.ggRegister);
		name = (EditText) findViewById(R.id.registerUserName);
		pwd = (EditText) findViewById(R.id.registerUserPassword);
		confirmPwd = (EditText) findViewById(R.id.confirmPassword);
		email = (EditText) findViewById(R.id.email);

		scroll = (ScrollView) findViewById(R.id.scroll);
		// Queued with post so the scroll runs from the message queue after onCreate returns,
		// rather than immediately on a view that has not been laid out yet.
		scroll.post(new Runnable() {
			public void run() {
				scroll.scrollTo(0, 1000);
			}
		});
		// Leaving by this button has the same effect as the hardware back key handled in
		// onKeyDown: overrideReturn, then finish.
		close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EfunHelper.overrideReturn();
                RegisterActivity.this.finish();
            }
        });
		// Third-party registration skips all form validation, needing only connectivity. The
		// activity closes without waiting for that flow's result.
		fbRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EfunLocalUtil.isNetworkAvaiable(RegisterActivity.this)) {
                    Toast.makeText(RegisterActivity.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    return;
                }
				EfunPlatform.getInstance().egFbLogin(RegisterActivity.this, "register");
				RegisterActivity.this.finish();
			}
		});

		ggRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!EfunLocalUtil.isNetworkAvaiable(RegisterActivity.this)) {
                    Toast.makeText(RegisterActivity.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    return;
                }
				EfunPlatform.getInstance().egGgLogin(RegisterActivity.this, "register");
				RegisterActivity.this.finish();
			}
		});

		register.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four inputs are trimmed, so leading and trailing spaces are neither
				// validated nor sent.
				final String userName = name.getText().toString().trim();
				final String password = pwd.getText().toString().trim();
				String confirm = confirmPwd.getText().toString().trim();
				String e_mail = email.getText().toString().trim();

				// The checks run in this order: empty name, empty password, password mismatch,
				// empty e-mail, e-mail format, then login-name rule. For example, name "abc",
				// password "x" and confirmation "y" pass the first two checks and stop at
				// register_err2.
				if (StringUtils.isEmpty(userName)) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(R.string.register_username_isEmpty),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (StringUtils.isEmpty(password)) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(R.string.register_err1),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!StringUtils.equals(password, confirm)) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(R.string.register_err2),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (StringUtils.isEmpty(e_mail)) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(R.string.register_email_error),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!EfunStringUtil.email(e_mail)) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(R.string.register_email_invalid),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!(EfunStringUtil.email(e_mail)) || !(EfunStringUtil.loginName(userName))) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(R.string.userName_illegal),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (!EfunLocalUtil.isNetworkAvaiable(RegisterActivity.this)) {
						Toast.makeText(RegisterActivity.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
						return;
					}
					// Missing preference keys default to empty strings, which are passed to the
					// command unchanged.
					SharedPreferences settings = getSharedPreferences("efun.advertisers", MODE_PRIVATE);
					String advertisersName = settings.getString("advertisersName", "");
					String partnerName = settings.getString("partnerName", "");
					EfunRegisterCommon efunCommon = new EfunRegisterCommon(RegisterActivity.this, userName, password,
							e_mail, advertisersName, partnerName);

					efunCommon.setCommandMsg(getString(R.string.prograss_msg));
					efunCommon.setCallback(new EfunCommandCallBack() {
						@Override
						public void cmdCallBack(EfunCommand command) {
							Log.i(TAG, command.getResponse());
							String response = command.getResponse();
							LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);
							// Same error handling as the login callback. A null reply or an empty
							// code shows server_internet_error and leaves the form open for
							// another try.
							if (loginParameters == null || "".equals(loginParameters.getCode())) {
								Toast.makeText(RegisterActivity.this, R.string.server_internet_error,
										Toast.LENGTH_SHORT).show();
								return;
							}
							String resultCode = loginParameters.getCode();
							String resultMessage = loginParameters.getMessage();
							Log.i(TAG, resultCode);
							// On success the credentials are stored before loginListener is
							// called, so the next login screen can pre-fill them. The activity
							// then finishes.
							if (Contants.RETURN_SUCCESS.equals(resultCode)) {
								EfunHelper.setSharedPre(RegisterActivity.this, userName, password);
								EfunHelper.loginListener(loginParameters);
								Log.i("register Success", command.getResponse());
								RegisterActivity.this.finish();
							} else {
								Log.i(TAG, resultCode + ":" + resultMessage);
								Toast.makeText(RegisterActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
							}
						}
					});
					// Returns immediately; all results are handled in the callback above.
					EfunCommandExecute.getInstance().asynExecute(RegisterActivity.this, efunCommon);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, consuming it. Every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			EfunHelper.overrideReturn();
			this.finish();
			return true;
		}
		return false;
	}
}
