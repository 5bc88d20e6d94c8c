package com.privelix.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privelix.sdkMethod.SDKPort;

/**
 * Routes msg.what codes to SDKPort and ignores unknown codes. Login and purchase results return
 * through AsynPassport.callBack under the same codes, 0 and 11.
 */
public class PPHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Log.v("SDKLOG", "msg.what:"+msg.what);
		// msg.obj must be non-null, even for unknown codes.
		String info = (String) msg.obj.toString();

		switch (msg.what) {
		case 99:
			SDKPort.getIstance().init(info);
			break;
		case 0:
			SDKPort.getIstance().login(info);
			break;
		case 1:
			SDKPort.getIstance().logout(info);
			break;
		case 9:
			SDKPort.getIstance().enterPlatform(info);
			break;
		case 11:
			Log.v("SDKLOG", "handler star to startPurchase");
			SDKPort.getIstance().startPurchase(info);
			break;
		case 12:
			SDKPort.getIstance().others(info);
			break;
		default:
			break;
		}
	}
}
