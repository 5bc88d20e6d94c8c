/*
 * Intent actions, game identifiers, result flags and a content URI shared by the platform classes;
 * EfunPlatform starts its screens with these action strings.
 */
package com.talnora.platform.utils;

import android.net.Uri;

public interface EfunConstant {

	// 游戏服提供的appKey
	String APP_KEY = "talnora.com/ddd";
	String GAME_CODE = "ddd";// 游戏编码
	String GAME_SHORT_NAME = "ddd";// 游戏简称
	String FLAG = ".ddd";// 用来区分登陆、注册等操作
	String LOGIN_ACTION = "com.talnora.login.ddd";
	String REGISTER_ACTION = "com.talnora.register.ddd";
	String CHANGE_PWD = "com.talnora.changePwd.ddd";// 修改密码
	String FORGET_PWD = "com.talnora.forgetPwd.ddd";// 进入找回密码(SMS)界面
	String FBACCOUNT_ACTION = "com.talnora.FB.ddd";// fb登陆
	String GOOGLEPLUS_ACTION = "com.talnora.google.plus.login.ddd";// google+登陆
	/**
	 * Each flag is a distinct single bit (1, 2, 4, 8), so a combination such as 0x01 | 0x04 = 5
	 * can still be read back without ambiguity.
	 */
	int LOGIN_SUCCESS = 0x01;// 登陆成功
	int LOGIN_FAILURE = 0x02;// 登陆失败
	int REGISTER_SUCCESS = 0x04;// 注册成功
	int REGISTER_FAILURE = 0x08;// 注册失败

	String AUTHORITY_USERID = "com.talnora.userIdProvider.ddd";
	/**
	 * Built once, when the interface is initialised, by joining AUTHORITY_USERID with the /userid
	 * path.
	 */
	Uri USERID_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY_USERID + "/userid");

}
