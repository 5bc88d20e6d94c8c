/*
 * Single shared entry point for the platform's account screens. Each eg method optionally replaces
 * the remembered listener, hands the current one to CallBackServer, and starts an activity using
 * an intent action from EfunConstant; results come back later through that listener. Passing null
 * keeps the listener from the previous call.
 */
package com.talnora.platform.protocol;

import android.content.Context;
import android.content.Intent;

import com.talnora.platform.callback.CallBackServer;
import com.talnora.platform.callback.OnEfunLoginListener;
import com.talnora.platform.utils.EfunConstant;

public class EfunPlatform {
	private static EfunPlatform egPL = null;
	private OnEfunLoginListener efunListener;

	private EfunPlatform() {

	}

	/**
	 * The instance is created on first use and then reused, so the remembered listener carries
	 * over from one flow to the next.
	 */
	public static EfunPlatform getInstance() {
		return egPL != null ? egPL : (egPL = new EfunPlatform());
	}

	/**
	 * 进入1透视窗 (自动登录，如未登录则显示登录)
	 * 
	 * @param _efunListener
	 */
	public void egSwitchLogin(Context ctx, OnEfunLoginListener _efunListener) {
		if (_efunListener != null) {
			this.efunListener = _efunListener;
		}
		// The listener is handed to CallBackServer before the activity starts, so a result
		// delivered through EfunHelper.loginListener reaches this caller.
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.LOGIN_ACTION);
		it.putExtra("type", false);
		ctx.startActivity(it);
	}

	/**
	 * 进入登陆界面
	 * 
	 * @param _efunListener
	 */
	public void egLogin(Context ctx, OnEfunLoginListener _efunListener) {
		if (_efunListener != null) {
			this.efunListener = _efunListener;
		}
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.LOGIN_ACTION);
		// Login and switch-account share LOGIN_ACTION; this boolean type extra, true here and
		// false in egSwitchLogin, is the only difference between the two intents.
		it.putExtra("type", true);
		ctx.startActivity(it);
	}

	/**
	 * 进入注册界面
	 * 
	 * @param _efunListener
	 */
	public void egRegister(Context ctx, OnEfunLoginListener _efunListener) {
		if (_efunListener != null) {
			this.efunListener = _efunListener;
		}
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.REGISTER_ACTION);
		ctx.startActivity(it);
	}

	/**
	 * 进入修改密码界面
	 * 
	 * @param _efunListener
	 */
	public void egChangePwd(Context ctx, OnEfunLoginListener _efunListener) {
		if (_efunListener != null) {
			this.efunListener = _efunListener;
		}
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.CHANGE_PWD);
		ctx.startActivity(it);
	}

	/**
	 * 进入找回密码(SMS)界面
	 * 
	 * @param _efunListener
	 */
	public void egForgetPwd(Context ctx, OnEfunLoginListener _efunListener) {
		if (_efunListener != null) {
			this.efunListener = _efunListener;
		}
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.FORGET_PWD);
		ctx.startActivity(it);
	}

	/**
	 * 设置FB登陆
	 * 
	 * @param value
	 */
	public void egFbLogin(Context ctx, String value) {
		// There is no listener parameter: the FB and Google+ flows report to whichever listener
		// the last account call stored, which is null if none has run yet.
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.FBACCOUNT_ACTION);
		it.putExtra("value", value);
		ctx.startActivity(it);
	}

	/**
	 * 设置google+用户的登录
	 * 
	 * @param value
	 */
	public void egGgLogin(Context ctx, String value) {
		CallBackServer.getInstance(ctx).setOnEfunLoginListener(efunListener);
		Intent it = new Intent(EfunConstant.GOOGLEPLUS_ACTION);
		it.putExtra("value", value);
		ctx.startActivity(it);
	}

}
