/*
 * Stand-in for the publisher's Google Play billing library screen: takes the order from the
 * subclass and answers a purchase as unpaid (there is no billing service here) unless a test has
 * called setAnswerPaid(true).
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;

import java.util.List;

public abstract class BaseBillActivity extends Activity {

    /** Told the result of each purchase. */
    public interface OnPurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private static boolean answerPaid;

    private static OnPurchaseListener onPurchaseListener;

    private GoogleOrderBean googleOrderBean;

    private List<String> skus;

    protected abstract GoogleOrderBean initGoogleOrderBean();

    protected abstract List<String> initSku();

    protected abstract WebOrderBean initWebOrderBean();

    /** For tests only: makes later purchases answer paid (true) or unpaid (false, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void setOnPurchaseListener(OnPurchaseListener listener) {
        onPurchaseListener = listener;
    }

    /** Takes the order, the sku list and the web order from the subclass; sets no content view. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleOrderBean = initGoogleOrderBean();
        skus = initSku();
        initWebOrderBean();
    }

    /** The purchase: tells the listener paid or unpaid, then closes the screen. */
    public void startPurchase(String sku) {
        EfunLogUtil.logI("purchase " + sku + " of " + skus + " for credit "
                + googleOrderBean.getCreditId() + ", paid: " + answerPaid);
        if (onPurchaseListener != null) {
            onPurchaseListener.onPurchaseResult(answerPaid);
        }
        finish();
    }
}
