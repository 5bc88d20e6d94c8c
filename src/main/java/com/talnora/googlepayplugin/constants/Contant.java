/*
 * Holds shared strings: a game code appended to two activity action names, a currency code, a
 * timeout message and two "efun" marker values.
 */
package com.talnora.googlepayplugin.constants;

public class Contant {
	public static final String GAME_CODE = "ddd";
	/**
	 * The concatenation happens at compile time, so both action names end in ".ddd".
	 */
	public static final String GOOGLE_WALLET_ACTIVITY = "com.talnora.googleWalletActivity."+GAME_CODE;
	public static final String EFUN_PAY_ACTIVITY = "com.talnora.efunPayWebActivity."+GAME_CODE;
	public static final String MONEY_TYPE = "USD";
	
	public static final String server_internet_error = "Server timeout, please try again!";
	
	public static final String PAY_FROM = "efun";
	public static final String IabResult_mEfunState = "efun";
}
