package com.privelix.Social;

import android.content.Context;

import com.privelix.Social.delegate.ISocialDelegate;

/**
 * Base for one social platform binding. Every params argument is a JSON string, and the delegate
 * stays null until setDelegate is called.
 */
public abstract class IWYDSocial {

	private ISocialDelegate delegate;
	protected Context context;

	public IWYDSocial(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public ISocialDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(ISocialDelegate iDelegate) {
		this.delegate = iDelegate;
	}

	/**
	 * 平台初始化
	 * 
	 * @param params 一组json
	 */
	public abstract void initSDK(String params);

	/**
	 * 登录
	 * 
	 * @param params 一组json
	 */
	public abstract boolean socialLogin(String params);

	/**
	 * 分享
	 * 
	 * @param params 一组json
	 */
	public abstract boolean socialShare(String params);

	/**
	 * 邀请
	 * 
	 * @param params 一组json
	 */
	public abstract boolean socialInvited(String params);

	/**
	 * 其它
	 * 
	 * @param params 一组json
	 */
	public abstract void others(String params);
}
