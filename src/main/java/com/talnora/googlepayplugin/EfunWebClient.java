/*
 * Opens a full-screen, landscape web page whose address comes from the "otherPayURL" intent extra.
 * The page's own navigations stay inside the same WebView, and tapping the close button finishes
 * the activity.
 */
package com.talnora.googlepayplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class EfunWebClient extends Activity{
	
	private WebView efunWebView = null;
	private ImageButton closeBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.otherpay);
		Intent intent = getIntent();
		String uri = intent.getStringExtra("otherPayURL");
		efunWebView = (WebView) findViewById(R.id.web_pay);
		closeBtn = (ImageButton) findViewById(R.id.close);
		WebSettings webSettings = efunWebView.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		efunWebView.loadUrl(uri);
		// The override loads each requested URL into this same view and returns true. That tells
		// the WebView the navigation is already handled, so it is not passed to another app.
		efunWebView.setWebViewClient(new WebViewClient(){  
	         @Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	             //使用WebView加载显示url  
	             view.loadUrl(url);  
	             //返回true  
	             return true;  
	        }  
	    });  
		efunWebView.loadUrl(uri);
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever activity launched this page.
				EfunWebClient.this.finish();
			}
		});
	}
}
