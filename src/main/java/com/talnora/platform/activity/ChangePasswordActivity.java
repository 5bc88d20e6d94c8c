/*
 * Password-change screen: it shows the stored user name, then validates the old password, the new
 * one and its confirmation on submit. It sends them through an EfunChangePasswordCommon that
 * EfunCommandExecute runs asynchronously. The callback parses the reply into LoginParameters. On
 * the success code it saves the user name with the new password, notifies the login listener and
 * closes; otherwise it toasts the server's message or a generic error. The close button and the
 * back key both call EfunHelper.overrideReturn before finishing.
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
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.execute.EfunChangePasswordCommon;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunHelper;
import com.example.efunloginplatformbomb.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak")
public class ChangePasswordActivity extends Activity{

	private final String TAG = "ChangePasswordActivity";
	
	private EditText newPassword; //用户新密码
	private EditText newPasswordConfirm; //用户新密码确认
	private EditText userPassword; //用户原密码
	private Button submit; //提交按钮
	private Button close; //关闭按钮
	private TextView name; //用户名
	/**
	 * Set only when the stored preferences form a two-element list; otherwise it stays null and is
	 * still handed to the change command.
	 */
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.efun_changepassword);
		// 加载资源
		this.name = (TextView) this.findViewById(R.id.userName);
		this.userPassword = (EditText) this.findViewById(R.id.userPassword); 
		this.newPassword = (EditText) this.findViewById(R.id.newPassword); 
		this.newPasswordConfirm = (EditText) this.findViewById(R.id.newPasswordConfirm); 
		this.submit = (Button) this.findViewById(R.id.submit);
		this.close = (Button) this.findViewById(R.id.back);
		
		// Only a list of exactly two entries is used, and its first entry is taken as the user
		// name shown and sent.
		List<String> list = EfunHelper.getSharedPre(this);
		if(list!=null&&list.size()==2){
			username = list.get(0);
			// Appends to the label text from the layout; for a label "Account:" and user "abc", it
			// shows "Account: abc".
			name.setText(name.getText().toString()+" " +username);
		}
		
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EfunHelper.overrideReturn();
				ChangePasswordActivity.this.finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming drops surrounding spaces, so input made only of spaces counts as empty
				// in the checks below.
				String password = userPassword.getText().toString().trim(); //密码
				// Final because the success callback later saves this value.
				final String newpassword = newPassword.getText().toString().trim(); //新密码
				String newpasswordConfirm = newPasswordConfirm.getText().toString().trim(); //确认新密码
				
				// Checks run in order (old password, new password, then confirmation match), and
				// only the first failure is toasted. An empty confirmation with a non-empty new
				// password fails the equality check.
				if(StringUtils.isEmpty(password)){
					//您尚未输入密码
					Toast.makeText(ChangePasswordActivity.this, R.string.changepassword_err1, Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(newpassword)){
					//您尚未输入新密码
					Toast.makeText(ChangePasswordActivity.this, R.string.changepassword_err2, Toast.LENGTH_SHORT).show();
				}else if(!StringUtils.equals(newpassword, newpasswordConfirm)){
					//新密码两次输入不一致!请检查后重新输入
					Toast.makeText(ChangePasswordActivity.this, R.string.changepassword_err3, Toast.LENGTH_SHORT).show();
				}else{
					
					// No request is built while offline, so the user can retry without leaving the
					// screen.
					if (!EfunLocalUtil.isNetworkAvaiable(ChangePasswordActivity.this)) {
						// 网络信号弱！
						Toast.makeText(ChangePasswordActivity.this, R.string.wifi_error,Toast.LENGTH_SHORT).show();
					}else{
						EfunChangePasswordCommon efunCommon = new EfunChangePasswordCommon(username, password, newpassword);
						efunCommon.setCommandMsg(getString(R.string.prograss_msg));
						efunCommon.setCallback(new EfunCommandCallBack() {
							
							@Override
							public void cmdCallBack(EfunCommand command) {
								Log.i(TAG, command.getResponse());
								String code = null;
								String content = null;
								LoginParameters pa = null;
								String response = command.getResponse();
								pa = EfunHelper.StrToLoginParameters(response);
								// A null parse result or an empty code is treated as a server or
								// network failure and gets the generic toast instead of a server
								// message.
								if(pa!=null&&!"".equals(pa.getCode())){
									code = pa.getCode();
									content = pa.getMessage();
									Log.i(TAG,code);
									if(Contants.RETURN_SUCCESS.equals(code)){
										// Stores the new password with the user name, so later
										// reads of the stored pair see the changed password.
										EfunHelper.setSharedPre(ChangePasswordActivity.this, username, newpassword);
										EfunHelper.loginListener(pa);
										Log.i("Login Success", command.getResponse());
										
										// The screen closes only on success; on any error it stays
										// open for another attempt.
										ChangePasswordActivity.this.finish();
									}else{
										Log.i("changePwd error", String.valueOf(code)+":"+content);
										Toast.makeText(ChangePasswordActivity.this, content,Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(ChangePasswordActivity.this, R.string.server_internet_error,Toast.LENGTH_SHORT).show();
								}
							}
						});
						// Returns at once; the callback above runs when the server reply arrives.
						EfunCommandExecute.getInstance().asynExecute(ChangePasswordActivity.this, efunCommon);
					}
				}
			}
		});
	}

	/**
	 * Returns true only for an unrepeated back press; a held key's repeats and all other keys
	 * return false.
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {
        	// Same exit path as the close button.
        	EfunHelper.overrideReturn();
        	this.finish();
            result = true;
        }
        return result;
	}  
}
