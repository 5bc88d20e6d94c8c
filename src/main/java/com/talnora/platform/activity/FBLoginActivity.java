/*
 * Logs in through Facebook. It opens an active session and requests the /me user. The user's id,
 * together with advertiser and partner names from the "efun.advertisers" preferences, is then sent
 * to the server through EfunFBAccountCommon. A success or already-exists code notifies the login
 * listener; every other outcome starts LoginActivity or RegisterActivity, chosen by the "value"
 * extra. onActivityResult passes results to the active session so the login flow can finish, and
 * onDestroy closes that session and clears its token.
 */
package com.talnora.platform.activity;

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
import com.talnora.platform.execute.EfunFBAccountCommon;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunHelper;
import com.example.efunloginplatformbomb.R;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("HandlerLeak")
public class FBLoginActivity extends Activity {
	private final String TAG = "FBLoginActivity";
	private SharedPreferences adsSettings = null;
	private String advertisersName = "";
	private String partnerName = "";
	/**
	 * Holds the "value" extra: "login" or "switch" route back to LoginActivity, and any other
	 * string routes to RegisterActivity.
	 */
	private String value = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        
        value = this.getIntent().getStringExtra("value");
        // Private preferences; a missing key yields "" for either name.
        adsSettings = getSharedPreferences("efun.advertisers", MODE_PRIVATE);
        // 渠道名和产品名
        advertisersName = adsSettings.getString("advertisersName", "");
        partnerName = adsSettings.getString("partnerName", "");
        
        // Passing true lets the SDK show its login UI when no usable session exists.
        Session.openActiveSession(FBLoginActivity.this, true, new Session.StatusCallback(){

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only an opened session triggers the /me request; a state that is neither open
				// nor carries an exception does nothing here.
				if (session.isOpened()) {
					// make request to the /me API
		            Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

		              // callback after Graph API response with user object
		              @Override
		              public void onCompleted(GraphUser user, Response response) {
		                if (user != null) {
		                	Log.i(TAG,user.getId());
		                	
		                	final String faceBookId = user.getId();
		                	// An empty id starts no command and leaves this activity showing.
		                	if(StringUtils.isNotEmpty(faceBookId)){
		                		//启动loading
		                		EfunFBAccountCommon efunCommon = new EfunFBAccountCommon(FBLoginActivity.this, user.getId(), advertisersName, partnerName);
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
										if(pa!=null&&!"".equals(pa.getCode())){
											code = pa.getCode();
											content = pa.getMessage();
											Log.i(TAG,code);
											// ALREADY_EXIST is accepted like success, so either
											// code notifies the login listener.
											if(Contants.RETURN_SUCCESS.equals(code)||Contants.ALREADY_EXIST.equals(code)){
												EfunHelper.loginListener(pa);
												Log.i("Login Success", command.getResponse());
											}else{
												// Worked routing: "switch" gives LoginActivity with
												// type false, "login" gives LoginActivity with type
												// true, and "register" gives RegisterActivity with
												// type true.
												Class<?> clazz = value.equals("login") || value.equals("switch") ? LoginActivity.class : RegisterActivity.class;
												boolean type = value.equals("switch") ? false : true;
										       	Intent intent = new Intent(FBLoginActivity.this, clazz);
										       	intent.putExtra("type", type);
										       	startActivity(intent);
												Log.i(TAG, String.valueOf(code)+":"+content);
												Toast.makeText(FBLoginActivity.this, content,Toast.LENGTH_SHORT).show();
											}
										}else{
											// An unparseable reply or an empty code takes the same
											// routing as a refused login, but shows the generic
											// error toast instead.
											Class<?> clazz = value.equals("login") || value.equals("switch") ? LoginActivity.class : RegisterActivity.class;
											boolean type = value.equals("switch") ? false : true;
									       	Intent intent = new Intent(FBLoginActivity.this, clazz);
									       	intent.putExtra("type", type);
									       	startActivity(intent);
											Toast.makeText(FBLoginActivity.this, R.string.server_internet_error,Toast.LENGTH_SHORT).show();
										}
										// Runs after every branch, so this activity closes once
										// the server has answered, whether or not a new screen was
										// started.
										FBLoginActivity.this.finish();
									}
								});
								EfunCommandExecute.getInstance().asynExecute(FBLoginActivity.this, efunCommon);
		                	
		                	}
		                } else {
		                	// No user: back to the login or register screen, as the back key goes
		                	onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		                }
		              }
		            });
				} else if (exception != null) {
					// Login cancelled or failed: back to the login or register screen
					onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
			}
        	
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
     super.onActivityResult(requestCode, resultCode, data);
     // The Facebook login UI reports back through this result; without forwarding it, the session
     // opened above would not complete.
     Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// Closing with token clearing drops the cached token, so the next openActiveSession has to
    	// log in again.
    	Session session = Session.getActiveSession(); 
    	
    	if(!session.isClosed()){
    		Log.i(TAG,"at destory this Activity.");
    		session.closeAndClearTokenInformation();  
    	}
    }
    
    /**
     * The session callbacks also call this directly with a fresh ACTION_DOWN back event whose
     * repeat count is 0, so those calls always take the routing branch.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {
        	
        	// Same routing as after a refused login; in addition, this activity finishes right
        	// away.
        	Class<?> clazz = value.equals("login") || value.equals("switch") ? LoginActivity.class : RegisterActivity.class;
			boolean type = value.equals("switch") ? false : true;
	       	Intent intent = new Intent(FBLoginActivity.this, clazz);
	       	intent.putExtra("type", type);
	       	startActivity(intent);
        	this.finish();
            result = true;
        }
        return result;
    }
}
