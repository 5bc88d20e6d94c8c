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
	 * The device's language when its billing strings ship ("en", read as "en_text_one" etc.), else ""
	 * so that BillingActivity keeps the layout's texts.
	 */
	public String getAssignLanguage() {
		return "en".equals(Locale.getDefault().getLanguage()) ? "en" : "";
	}
}
