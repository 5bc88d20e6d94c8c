package com.privelix.passport;

import android.app.Activity;
import android.os.Message;

import com.privelix.handler.PPHandler;
import com.privelix.util.Common;

import wyd.adapter.WydExtenderBase;

/**
 * The engine's passport object. Each engine call is queued to PPHandler on the main thread as a
 * Message: obj is the JSON, what is Common's code. Results go back through callBack under the
 * same code.
 */
public class AsynPassport extends WydExtenderBase {

	private static AsynPassport instance;

	private PPHandler m_handler;

	public AsynPassport(long cppObjAddr) {
		super(cppObjAddr);
		instance = this;
		// Created on the main thread so the handler is bound to the main looper. The engine's
		// calls below use it without a null check, so they must come after this has run.
		runOnMainThread(new Runnable() {
			public void run() {
				m_handler = new PPHandler();
			}
		});
	}

	public static AsynPassport getInstance() {
		return instance;
	}

	public static Activity getActivity() {
		return WydExtenderBase.getActivity();
	}

	public void init(String json) {
		send(Common.INIT, json);
	}

	public void login(String json) {
		send(Common.LOGIN, json);
	}

	public void logout(String json) {
		send(Common.LOGOUT, json);
	}

	public void enterPlatform(String json) {
		send(Common.PLATFORM, json);
	}

	public void startPurchase(String json) {
		send(Common.PURCHASE, json);
	}

	public void others(String json) {
		send(Common.OTHERS, json);
	}

	private void send(int code, String json) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = json;
		m_handler.sendMessage(message);
	}

	/**
	 * Hands json back to the engine on the GL thread, named after the call that code answers.
	 */
	public void callBack(int code, final String json) {
		final String methodName = methodName(code);
		WydExtenderBase.runOnGLThread(new Runnable() {
			public void run() {
				callbackByMethodName(cppObjectAddress, methodName, json);
			}
		});
	}

	private static String methodName(int code) {
		switch (code) {
		case Common.INIT:
			return "init";
		case Common.LOGIN:
			return "login";
		case Common.LOGOUT:
			return "logout";
		case Common.PLATFORM:
			return "enterPlatform";
		case Common.PURCHASE:
			return "startPurchase";
		case Common.OTHERS:
		default:
			return "others";
		}
	}
}
