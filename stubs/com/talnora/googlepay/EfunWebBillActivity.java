/* Stand-in for the publisher's billing library web pay screen: loads the official site's pay page for the order in the intent. */
package com.talnora.googlepay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class EfunWebBillActivity extends Activity {

    private static final String PAY_PAGE = "https://pay.platform.example/pay.shtml";

    /** The intent's extras that make the order, sent as the page's query. */
    private static final String[] ORDER_FIELDS = {
            "userId", "creditId", "serverCode", "efunLevel", "efunRole", "remark" };

    protected abstract WebView initEfunWebView();

    /** Runs after the subclass's onCreate, so its WebView exists. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Uri.Builder url = Uri.parse(PAY_PAGE).buildUpon();
        for (String field : ORDER_FIELDS) {
            String value = getIntent().getStringExtra(field);
            url.appendQueryParameter(field, value == null ? "" : value);
        }
        WebView webView = initEfunWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url.build().toString());
    }
}
