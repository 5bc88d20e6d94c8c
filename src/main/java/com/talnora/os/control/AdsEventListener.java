package com.talnora.os.control;

import android.content.Context;

/**
 * The game's listener for login and register events; the type is an EfunConstant value such as
 * LOGIN_SUCCESS.
 */
public abstract class AdsEventListener {

	public abstract void loginEvent(Context context, int type);

	public abstract void registerEvent(Context context, int type);
}
