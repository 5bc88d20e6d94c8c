package com.privelix.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privelix.sdkMethod.SDKPort;
import com.privelix.util.Common;

/**
 * Routes msg.what codes to SDKPort and ignores unknown codes. Login and purchase results return
 * through AsynPassport.callBack under the same codes, Common.LOGIN and Common.PURCHASE.
 */
public class PPHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Log.v("SDKLOG", "msg.what:"+msg.what);
		// msg.obj must be non-null, even for unknown codes.
		String info = msg.obj.toString();

		switch (msg.what) {
		case Common.INIT:
			SDKPort.getInstance().init(info);
			break;
		case Common.LOGIN:
			SDKPort.getInstance().login(info);
			break;
		case Common.LOGOUT:
			SDKPort.getInstance().logout(info);
			break;
		case Common.PLATFORM:
			SDKPort.getInstance().enterPlatform(info);
			break;
		case Common.PURCHASE:
			Log.v("SDKLOG", "handler star to startPurchase");
			SDKPort.getInstance().startPurchase(info);
			break;
		case Common.OTHERS:
			SDKPort.getInstance().others(info);
			break;
		default:
			break;
		}
	}
}
