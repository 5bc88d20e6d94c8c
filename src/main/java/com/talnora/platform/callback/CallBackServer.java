/*
 * Lazily created singleton that keeps one OnEfunLoginListener; setting the listener again replaces
 * the earlier one.
 */
package com.talnora.platform.callback;

import android.content.Context;

/**
 * 保存平台监听器的单例
 */
public class CallBackServer {

	private static CallBackServer callBackServer = null;
	private OnEfunLoginListener onEfunLoginListener;

	private CallBackServer() {
	}

	/**
	 * The context is ignored; both overloads return the same instance.
	 */
	public static CallBackServer getInstance(Context context) {
		return getInstance();
	}

	public static CallBackServer getInstance() {
		return callBackServer != null ? callBackServer : (callBackServer = new CallBackServer());
	}

	public OnEfunLoginListener getOnEfunLoginListener() {
		return onEfunLoginListener;
	}

	public void setOnEfunLoginListener(OnEfunLoginListener onEfunLoginListener) {
		this.onEfunLoginListener = onEfunLoginListener;
	}
}
