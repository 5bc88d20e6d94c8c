/*
 * Password-recovery screen: it takes a user name and a recovery email, and requires both non-empty
 * and a working network. It then sends them through an EfunForgetPasswordCommon run asynchronously
 * by EfunCommandExecute. On the success code the callback stores the user name with a null
 * password, notifies the login listener and closes. Otherwise it toasts the server's message, or a
 * generic error when the reply cannot be parsed. The back button and the back key both call
 * EfunHelper.overrideReturn and finish.
 */
package com.talnora.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.execute.EfunForgetPasswordCommon;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunHelper;
import com.example.efunloginplatformbomb.R;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak")
public class ForgetPasswordActivity extends Activity {

	private final String TAG = "ForgetPasswordActivity";
	
	private Button back; // 返回按钮
	private Button submit;
	private EditText name; //用户名
	private EditText checkEmail; //检索邮箱

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.efun_forgetpassword);
		// 加载资源
		this.back = (Button) this.findViewById(R.id.back);
		this.submit = (Button) this.findViewById(R.id.confirm);
		this.name = (EditText) this.findViewById(R.id.userName);
		this.checkEmail = (EditText) this.findViewById(R.id.checkEmail);

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EfunHelper.overrideReturn();
				ForgetPasswordActivity.this.finish();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//验证
				final String userName = name.getText().toString().trim(); //用户名
				// Trimmed like the user name, so whitespace-only input counts as empty.
				final String email = checkEmail.getText().toString().trim(); //检索邮箱
				// Either empty field gives one combined toast; the network is checked only once
				// both are filled.
				if (StringUtils.isEmpty(email) || StringUtils.isEmpty(userName)) {
					//输入用户名或检索邮箱不能为空。
					Toast.makeText(ForgetPasswordActivity.this, R.string.forgetpassword_blank,Toast.LENGTH_SHORT).show();
				} else if (!EfunLocalUtil.isNetworkAvaiable(ForgetPasswordActivity.this)) {
					// 网络信号弱！
					Toast.makeText(ForgetPasswordActivity.this, R.string.wifi_error,Toast.LENGTH_SHORT).show();
				}else{
					//启动loading
					EfunForgetPasswordCommon efunCommon = new EfunForgetPasswordCommon(userName, email);
					efunCommon.setCommandMsg(getString(R.string.prograss_msg));
					efunCommon.setCallback(new EfunCommandCallBack() {
						
						@Override
						public void cmdCallBack(EfunCommand command) {
							String code = null;
							String content = null;
							LoginParameters pa = null;
							String response = command.getResponse();
							pa = EfunHelper.StrToLoginParameters(response);
							// A null parse result or an empty code gets the generic toast and
							// leaves the screen open for a retry.
							if(pa!=null&&!"".equals(pa.getCode())){
								code = pa.getCode();
								content = pa.getMessage();
								Log.i(TAG,code);
								if(Contants.RETURN_SUCCESS.equals(code)){
									// Passes null as the password, unlike the change screen, which
									// stores the new password with the name.
									EfunHelper.setSharedPre(ForgetPasswordActivity.this, userName, null);
									EfunHelper.loginListener(pa);
									
									Log.i("Login Success", command.getResponse());
									// Closes only after a success reply.
									ForgetPasswordActivity.this.finish();
								}else{
									Log.i(TAG, String.valueOf(code)+":"+content);
									Toast.makeText(ForgetPasswordActivity.this, content,Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(ForgetPasswordActivity.this, R.string.server_internet_error,Toast.LENGTH_SHORT).show();
							}	 
						}
					});
					// Returns at once; the callback runs when the reply arrives.
					EfunCommandExecute.getInstance().asynExecute(ForgetPasswordActivity.this, efunCommon);
					
				}
			}
		});
	}

	/**
	 * Handles only an unrepeated back press, taking the same exit as the back button; other keys
	 * return false.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {
        	EfunHelper.overrideReturn();
        	this.finish();
            result = true;
        }
        return result;
	}  
}
