/*
 * Lifecycle delegate that keeps the SDK floating view in step with the activity: hidden on pause,
 * shown on resume, removed on destroy, with activity results forwarded to the SDK's Facebook share
 * result handler. SDKPort.init creates one and registers it with WydDelegateManager. The activity
 * is static, so setActivity on any instance changes it for all, and the float view calls use the
 * last one set.
 */
package com.privelix.sdkMethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.os.entrance.EfunPlatform;

import wyd.adapter.WydDelegateBase;

public class BombMeActivityDelegate implements WydDelegateBase
{
	private static Activity activity=null;

    public void setActivity(Activity ac)
    {
    	this.activity=ac;
    }

    @Override
    public void onStart()
    {
    }


	
	@Override
    public void onStop() 
    {
	}
	
	public static void onCreate(Bundle savedInstanceState, Activity ac)
	{
	}
	
	@Override
	public void onDestroy()
    {
		EfunPlatform.getInstance().efunRemoveFloatView(activity);
	}
		
	@Override
	public void onFinish()
    {
	}
	
	@Override
	public void onPause()
    {
		Log.e("JF","BombMeActivityDelegate.onPause");	
		EfunPlatform.getInstance().efunHiddenFloatView(activity);
	}
	
	@Override
	public void onRestart()
    {
	}

	@Override
	public void onResume()
    {
		Log.e("JF","BombMeActivityDelegate.onPause");	
		EfunPlatform.getInstance().efunVisibilityFloatView(activity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("JF","onActivityResult requestCode one"+requestCode+"resultCode: "+resultCode+activity);
		EfunPlatform.getInstance().efunFbShareResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate() {
		Log.e("JF","BombMeActivityDelegate.onCreate");	
	}
}
