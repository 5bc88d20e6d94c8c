/*
 * Demo screen that wires five buttons to calls on the EfunPlatform singleton: login, a Google Play
 * purchase, a Facebook feed share, creating a floating view, and an efunGuanWang call. Ads and
 * debug/info logging are configured in onCreate before any button can be pressed. The floating
 * view is shown in onResume, hidden in onPause and removed in onDestroy. onActivityResult also
 * passes every activity result to efunFbShareResult, which the Facebook share flow relies on.
 */
package com.talnora.bmhkdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talnora.bombme.demo.R;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.callback.OnPayListener;
import com.talnora.os.control.FacebookUPlug;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.util.EfunAdsUtil;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.callback.OnEfunLoginListener;
import com.talnora.platform.utils.Contants;

public class MainActivity extends Activity {
	public Button button;
	/**
	 * Holds the user id from the latest successful login as a string; it is written only in
	 * login() and never read in this class.
	 */
	private String mUid;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // The ads id is set before efunAds runs below, and both run again each time this activity
        // is created.
        EfunAdsUtil.getInstance().setAdsid("NO1");
        
        /**设置是否打印测试信息*/
        EfunLogUtil.enableDebug(true);
        EfunLogUtil.enableInfo(true);
        
		EfunPlatform.getInstance().efunAds(MainActivity.this);

        findViewById(R.id.test1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
        
        findViewById(R.id.test2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a purchase with fixed demo arguments; each listener callback only shows a
				// toast and changes no state here.
				EfunPlatform.getInstance().efunGooglePlay(
						MainActivity.this,
						"1",
						"1",
						"0",
						"payone",
						"1元宝",
						"1 USD",
						"11",
						"tink",
						"", new OnPayListener() {

							@Override
							public void OnSuccess() {
								Toast.makeText(MainActivity.this, "OnSuccess", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void OnOthers() {
								Toast.makeText(MainActivity.this, "OnOthers", Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
        
        findViewById(R.id.test3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Posts a feed share with demo texts; onSuccess and onFail only show a toast.
				EfunPlatform.getInstance().efunFbShareFeed(MainActivity.this, "https://www.facebook.com/", "", "your name", "", "your description", new FbFeedCallback.FbFeedListener() {
					
					@Override
					public void onSuccess() {
						Toast.makeText(MainActivity.this, "fb分享成功", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFail() {
						Toast.makeText(MainActivity.this, "fb分享失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
        
        findViewById(R.id.test4).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Creates the floating view with fixed demo arguments; from then on the lifecycle
				// methods at the end of this class show, hide and remove it.
				EfunPlatform.getInstance().efunCreateFloatView(
						MainActivity.this, 
						"1",
						"1",
						"1",
						"1",
						"1",
						"1",
						"1",
						true
				);
				
			}
		});
        
        findViewById(R.id.test5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EfunPlatform.getInstance().efunGuanWang(MainActivity.this, "1", "1", "00", "11", "tink", "");
				
			}
		});
    }

	public void login(){
		// The listener branches on the returned code: a success or already-exists code stores the
		// user id, "1101" opens the exit dialog, and any other code leaves the screen unchanged.
		EfunPlatform.getInstance().efunLogin(MainActivity.this, new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				// 登陆成功
				if (Contants.RETURN_SUCCESS.equals(loginParameters.getCode())
						|| Contants.ALREADY_EXIST.equals(loginParameters.getCode()))
				{
					Toast.makeText(MainActivity.this, "Login successful" + loginParameters.getUserId(), Toast.LENGTH_SHORT).show();
					// Appending "" turns whatever getUserId returns into its string form, so a
					// null id is stored as the text "null".
					mUid = loginParameters.getUserId() + "";
					// The Facebook user held by FacebookUPlug is read with the result discarded,
					// then set to null.
					FacebookUPlug.instance().getUser();
					FacebookUPlug.instance().setUser(null);
				} 
				// 退出
				else if ("1101".equals(loginParameters.getCode()))
				{
					Toast.makeText(MainActivity.this, "return Success!" + loginParameters.getCode(), Toast.LENGTH_SHORT).show();
					AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
					// With cancelling off, back or an outside tap cannot dismiss the dialog, so
					// the user must pick one of its two buttons.
					ab.setCancelable(false);
					ab.setTitle("Bomb Me");
					ab.setMessage("Are you sure to exit the game?");
					ab.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							// finish ends only this activity.
							finish();
						}
					});
					
					ab.setNeutralButton("Cannel", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Calling login() again restarts the whole flow, so the dialog can
							// reappear as long as the same code keeps coming back.
							login();
						}
					});
					ab.create().show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EfunPlatform.getInstance().efunRemoveFloatView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EfunPlatform.getInstance().efunVisibilityFloatView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EfunPlatform.getInstance().efunHiddenFloatView(this);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the request code, result code and intent go unchanged to
        // efunFbShareResult.
        super.onActivityResult(requestCode, resultCode, data);
		/**Fb分享结果回调*/
		EfunPlatform.getInstance().efunFbShareResult(requestCode,resultCode,data);
	}
}
