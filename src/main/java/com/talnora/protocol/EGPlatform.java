package com.talnora.protocol;

import android.content.Context;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepayplugin.BillingService;

public class EGPlatform {
	private static EGPlatform egPL = null;
	private final String TAG = EGPlatform.class.toString();

	private EGPlatform() {
		
	}

	public static EGPlatform getInstance() {
		return egPL != null ? egPL : (egPL = new EGPlatform());
	}
	
	/**
	 * 谷歌支付渠道
	 * @param ctx
	 * @param userId 必须 游戏服务器注册用户的userId
	 * @param creditId 必须 数字id
	 * @param serverCode 必须 游戏的服编号
	 * @param gameCode 必须 游戏简称
	 */
	public void egGooglePlay(Context ctx,String userId, String creditId, String serverCode, String gameCode){
		Log.i("efunLog","20130728");
		EfunLogUtil.enableInfo(true);
		BillingService.getInstance().egGooglePlay(ctx, userId, creditId, serverCode,gameCode);
	}
}
