package com.talnora.os.control;

import java.util.Locale;

/**
 * Gives the language that the pay screens use for their texts.
 */
public class Controls {
	private static Controls controls;

	private Controls() {

	}

	public static Controls instance() {
		if (controls == null) {
			controls = new Controls();
		}
		return controls;
	}

	/**
	 * The device's language, e.g. "en"; BillingActivity reads its strings as "en_text_one" etc.
	 */
	public String getAssignLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
