/*
 * Vertical layout built entirely in code: a close icon at its natural size on top, and a WebView
 * that takes all the remaining height through zero height and weight 1. Callers reach both views
 * through the getters to hook up the back action and load pages.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A back icon on top and a WebView filling the rest.
 */
public class BaseWebView extends LinearLayout {
	private ImageView backIV;
	private WebView webView;

	public BaseWebView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		backIV = new ImageView(context);
		backIV.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(backIV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public ImageView getBackIV() {
		return backIV;
	}

	public WebView getWebView() {
		return webView;
	}
}
