/*
 * Result codes carried in LoginParameters.code, along with the platform name and the tags for
 * third-party login sources.
 */
package com.talnora.platform.utils;

public class Contants {
	public static final String RETURN_SUCCESS = "1000";// 操作成功
	public static final String NO_RESULT_FOUND = "1001";// 无记录
	public static final String SYSTEM_ERROR = "1002";// 系统操作异常
	public static final String CHECK_EMPTY = "1003";// 必填字段为空
	public static final String INPUT_PWD_ERROR = "1004";// 输入的当前密码不正确
	public static final String INPUT_EMAIL_ERROR = "1005";// 输入email错误
	public static final String ALREADY_EXIST = "1006";// 注册邮箱/游戏账号/已存在
	public static final String REG_FROM_EMPTY = "1007";// 添加注册信息出错
	public static final String FIND_EMAIL_ERROR = "1008";// 查找邮箱或手机号码无效
	public static final String SYSTEM_MAINTENANCE = "1009";// 游戏正在维护
	/**
	 * SIGN_ERROR and OVERRIDE_RETURN share the value 1010, so a listener cannot tell a signature
	 * error from a user cancel; WYDAccount handles both as a cancel.
	 */
	public static final String SIGN_ERROR = "1010";// 签名出错/取消登陆
	public static final String OVERRIDE_RETURN="1010";//用户取消
	public static final String PARAMS_ERROR = "1013";// 传入参数错误

	public static final String PLAT_FORM = "android";// 平台

	public static final String THIRD_PLATE_FB = "fb";//fb第三方登陆
	public static final String THIRD_PLATE_GOOGLE = "google";//google+ 第三方登陆
	public static final String THIRD_PLATE_EFUN = "mac";//mac第三方登陆
}
