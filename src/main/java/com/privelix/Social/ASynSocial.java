/*
 * Bridges a native-side object, identified by the address passed to the constructor, to a handler
 * that performs social requests. The constructor builds a SocialDelegate tied to that address and
 * to this object, then passes init() to runOnMainThread. initSDK(SCHandler) must be called next:
 * it stores the handler and gives the handler's social object the same delegate. Each request
 * method then wraps its argument string in a Message tagged with a Commondefine code and sends it
 * to that handler, which dispatches on the code.
 */
package com.privelix.Social;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.privelix.Social.delegate.ISocialDelegate;
import com.privelix.Social.delegate.SocialDelegate;
import com.privelix.Social.handler.SCHandler;
import com.privelix.define.Commondefine;

import wyd.adapter.WydExtenderBase;
import wyd.thirdparty.IWydSocial;

public abstract class ASynSocial extends IWydSocial {

	/**
	 * Subclass setup hook; the constructor hands it to runOnMainThread rather than calling it
	 * directly.
	 */
	public abstract void init();

	/**
	 * Static cache, overwritten with a fresh lookup on every getMainActivity call.
	 */
	private static Activity mainActivity;

	private String UID = "";
	private boolean isLogon = false;
	/**
	 * Set only by initSDK(SCHandler); the request methods dereference it unchecked, so calling any
	 * of them first throws NullPointerException.
	 */
	private SCHandler m_handler;
	private ISocialDelegate delegate;
	/**
	 * Holds only the most recently built Message; each request method replaces it before sending.
	 */
	private Message message;

	public ASynSocial(long cppObjAddr) {
		super(cppObjAddr);
		// The delegate is bound to both the native address and this object, so results can reach
		// either side.
		SocialDelegate pdelegate = new SocialDelegate();
		pdelegate.setDelegate(cppObjAddr);
		pdelegate.setCallbackObject(this);
		this.delegate = pdelegate;

		// The runnable's run() only calls init(), so neither stored constructor argument is read.
		final String jsonArg = "";
		runOnMainThread(new PassportInitMainThreadRunnable(this, jsonArg) {
			public void run() {
				init();
			}
		});
	}

	/**
	 * Pushes the current delegate into the handler's social object; a later setDelegate call does
	 * not reach that object.
	 */
	public void initSDK(SCHandler handler) {
		Log.e("ASynSocial", "initSDK");
		this.m_handler = handler;
		m_handler.getSocial().setDelegate(this.getDelegate());
	}

	/**
	 * Never returns the cached value without refreshing it first.
	 */
	public static Activity getMainActivity() {
		mainActivity = WydExtenderBase.getActivity();
		return mainActivity;
	}

	public ISocialDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Replaces only this object's reference; the handler's social object keeps whichever delegate
	 * initSDK(SCHandler) gave it.
	 */
	public void setDelegate(ISocialDelegate social) {
		this.delegate = social;
	}

	public void initSDK(String args) {
		// The argument travels in the runnable's m_args field, and the null check happens when
		// run() executes, not at call time.
		runOnMainThread(new WydMainRunnable(args) {
			public void run() {
				if (null == m_handler) {
					Log.e("initSDK 1111", "null == m_handler");
					return;
				}
				m_handler.initSDK(this.m_args);
			}
		});
	}

	public void getBilateral(String args) {
		Log.e("JF", "getBilateral");
		// Message.obtain takes a pooled instance; for example, share("x") sends what =
		// SOCIAL_SHARE with obj = "x".
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_BILATERAL;
		this.m_handler.sendMessage(this.message);
	}

	public void getFollowers(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_FOLLOWERS;
		this.m_handler.sendMessage(this.message);
	}

	public void getFriends(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_FRIENDS;
		this.m_handler.sendMessage(this.message);
	}

	public void getTokenInfo(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_TOKENINFO;
		this.m_handler.sendMessage(this.message);
	}

	public void getUserInfo(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_USERINFO;
		this.m_handler.sendMessage(this.message);
	}

	public void login(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_LOGIN;
		this.m_handler.sendMessage(this.message);
	}

	public void logout(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_LOGOUT;
		this.m_handler.sendMessage(this.message);
	}

	public void others(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_OTHERS;
		this.m_handler.sendMessage(this.message);
	}

	public void share(String args) {
		Log.e("JF", "getBilateral");
		this.message = Message.obtain();
		this.message.obj = args;
		this.message.what = Commondefine.SOCIAL_SHARE;
		this.m_handler.sendMessage(this.message);
	}

	/**
	 * Always returns null, so callers must handle a null version.
	 */
	public String getVersion() {
		return null;
	}

	/**
	 * Carries one argument string into anonymous subclasses that supply run().
	 */
	abstract class WydMainRunnable implements Runnable {
		public String m_args;

		WydMainRunnable(String args) {
			m_args = args;
		}
	}

	/**
	 * Stores a callback object and an argument string for an anonymous subclass's run().
	 */
	abstract class PassportInitMainThreadRunnable implements Runnable {

		protected Object m_callbackObj;
		protected String m_jsonArg;

		PassportInitMainThreadRunnable(Object obj, String args) {
			m_callbackObj = obj;
			m_jsonArg = args;
		}
	}
}
