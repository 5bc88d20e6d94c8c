/*
 * Hosts a web billing page inside a BaseWebView whose back icon closes the activity, and on
 * destroy notifies any registered GuanWangFinishListener.
 */
package com.talnora.os.google;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talnora.googlepay.EfunWebBillActivity;
import com.talnora.os.callback.GuanWangFinishCallback;
import com.talnora.os.ui.view.BaseWebView;

public class EfunWebClient extends EfunWebBillActivity {

    BaseWebView view;

    @Override
    protected WebView initEfunWebView() {
        // Dereferences view, which is only assigned in onCreate after super.onCreate returns.
        return view.getWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new BaseWebView(this);
        setContentView(view);
        view.getBackIV().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                EfunWebClient.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        GuanWangFinishCallback.GuanWangFinishListener listener = GuanWangFinishCallback.getInstance().getGuanWangFinishListener();
        // A listener may not be registered, so onFinish is called only when one is present.
        if (listener != null) {
            listener.onFinish();
        }

    }

}
