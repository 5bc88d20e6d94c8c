/*
 * Shows a fullscreen landscape purchase screen for one Google Play product and starts the purchase
 * through the base billing activity. The caller passes the order details as intent extras.
 * initGoogleOrderBean copies them into fields and into a single GoogleOrderBean, and initSku
 * builds the product id list around paramSku. onCreate wires the cancel and buy areas. Labels are
 * chosen by the language prefix from Controls; the buy area hands paramSku to startPurchase, while
 * cancel just closes the screen.
 */
package com.talnora.os.google;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.bombme.R;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.os.control.Controls;
import com.talnora.os.util.EfunADSID;
import com.talnora.os.util.EfunAdsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BillingActivity extends BaseBillActivity {
    /**
     * google sku  支付项目id
     */
    private String paramSku;
    /**
     * 支付的代币数量
     */
    private String paramWing;
    /**
     * 支付金额
     */
    private String paramMoney;
    /**
     * 渠道用户id
     */
    private String userId;
    /**
     * 平台流水号
     */
    private String creditId;
    /**
     * 区服id
     */
    private String serverCode;
    /**
     * 前缀
     */
    private String prefix;
    /**
     *角色等级
     */
    private String efunLevel;
    /**
     *角色名
     */
    private String efunRole;
    /**
     *SDK扩展字段
     */
    private String remark;
    /**
     *取消,立即购买,标题一;二,三,四
     */
    private TextView btncancel, btnenter,txtOne, txtTwo, txtThree, txtFour ;
    /**
     *取消,立即购买的布局
     */
    private LinearLayout cancelLayout,enterLayout;
    /** 商品金额 */
    private TextView moneyTextView;
    /** 魔法石数量 */
    private TextView runestoneTextView;
    /**
     * One order object per activity; initGoogleOrderBean fills it in place and returns this same
     * instance.
     */
    GoogleOrderBean orderBean = new GoogleOrderBean();

    /* (non-Javadoc)
     * @see com.talnora.googlepay.BaseBillActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         //隐藏标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置屏幕横屏显示
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Content is set only after the no-title feature and fullscreen flags, since Android
        // rejects requestWindowFeature once content has been added.
        this.setContentView(R.layout.efun_activity_billing);
      //获取标题布局,取消,立即购买的按钮的id等
        initView();
        
        cancelLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Closing the screen is the whole cancel action; no purchase call is made.
                finish();
            }
        });
        //立即购买,点击的时候if判断,paramSku是否为空,不为空执行startPurchase方法
        enterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null sku is treated as a setup error and throws a RuntimeException
                // instead of starting a purchase.
                if (StringUtils.isEmpty(paramSku)) {
                    throw new RuntimeException("paramSku设置错误,不能为null或\"\"");
                } else {
                    startPurchase(paramSku);
                }
            }
        });
       
        
    }


    //获取标题布局,取消,立即购买的按钮的id等 的方法
    private void initView() {
        txtOne = (TextView) findViewById(EfunResourceUtil.findViewIdByName(BillingActivity.this, "text_one"));
        txtTwo = (TextView) findViewById(EfunResourceUtil.findViewIdByName(BillingActivity.this, "text_two"));
        txtThree =(TextView) findViewById(EfunResourceUtil.findViewIdByName(BillingActivity.this, "text_three"));
        txtFour = (TextView) findViewById(EfunResourceUtil.findViewIdByName(BillingActivity.this, "text_four"));
       
        btncancel = (TextView) findViewById(EfunResourceUtil.findViewIdByName(BillingActivity.this, "cancel"));
        btnenter = (TextView) findViewById(EfunResourceUtil.findViewIdByName(BillingActivity.this, "enter"));
      
        btncancel.setTextColor(Color.WHITE);
        btnenter.setTextColor(Color.WHITE); 
        
        // 按语言前缀加载对应的文字资源
          prefix = Controls.instance().getAssignLanguage();
            // The assigned language is lowercased, so for example "EN" looks up string resources
            // named en_text_one, en_cancel and en_buy.
            prefix = prefix.toLowerCase();
            // When the prefix is empty the layout's default texts are kept.
            if (StringUtils.isNotEmpty(prefix)) {
                txtOne.setText(EfunResourceUtil.findStringIdByName(BillingActivity.this, prefix+"_text_one"));
                txtTwo.setText(EfunResourceUtil.findStringIdByName(BillingActivity.this, prefix+"_text_two"));
                txtThree.setText(EfunResourceUtil.findStringIdByName(BillingActivity.this, prefix+"_text_three"));
                txtFour.setText(EfunResourceUtil.findStringIdByName(BillingActivity.this, prefix+"_text_four"));
                btncancel.setText(EfunResourceUtil.findStringIdByName(BillingActivity.this, prefix+"_cancel"));
                btnenter.setText(EfunResourceUtil.findStringIdByName(BillingActivity.this, prefix+"_buy"));
                }
        //2;获取商品支付金额,并set
        moneyTextView = (TextView)findViewById(R.id.money_text_view);
        // paramMoney and paramWing are set from the intent extras in initGoogleOrderBean; these
        // views show their values at the moment initView runs.
        moneyTextView.setText(paramMoney);
        //3;获取商品魔法石数量,并set
        runestoneTextView = (TextView)findViewById(R.id.runestone_text_view);
        runestoneTextView.setText(paramWing);
        //4;取消,返回上一页,关闭
        cancelLayout = (LinearLayout)findViewById(R.id.cancelLayout);
        //4;立即购买,拉取google的支付方法
        enterLayout= (LinearLayout)findViewById(R.id.enterLayout);
        
    }

    /* (non-Javadoc)
      * @see com.talnora.googlepay.BaseBillActivity#initSku()
      */
    @Override
    protected List<String> initSku() {
        // Returns the six fixed ids, with paramSku appended when it is not already one of them.
        List<String> skus = new ArrayList<String>();
        skus.add("payone");
        skus.add("paytwo");
        skus.add("paythree");
        skus.add("payfour");
        skus.add("payfive");
        skus.add("paysix");
        // Same empty check as the buy button: a null or empty paramSku throws before any list is
        // returned.
        if (StringUtils.isEmpty(paramSku)) {
            throw new RuntimeException("paramSku设置错误,不能为null或\"\"");
        } else {
            // contains prevents duplicates: paramSku "paytwo" leaves six entries, while "payseven"
            // makes seven.
            if (!skus.contains(paramSku)) {

                skus.add(paramSku);
            }

        }

        return skus;
    }


    @Override
    protected GoogleOrderBean initGoogleOrderBean() {
        
        EfunLogUtil.logI("execute initOrderBean");
        
        // Every order value comes from the launching intent's extras; a missing key comes back as
        // null from getString.
        Bundle bundle = this.getIntent().getExtras();
        userId = bundle.getString("userId");
        creditId = bundle.getString("creditId");
        serverCode = bundle.getString("serverCode");
        paramSku = bundle.getString("paramSku");
        paramWing = bundle.getString("paramWing");
        paramMoney = bundle.getString("paramMoney");
        efunLevel = bundle.getString("efunLevel");
        efunRole = bundle.getString("efunRole");
        remark = bundle.getString("remark");
        // payfrom is looked up in EfunADSID's ads map with the current ads id as the key, and goes
        // into the order as its source.
        String payfrom = EfunADSID.getInstance().getAdsmap().get(EfunAdsUtil.getInstance().getAdsid().toString());
        Log.i("efun", "=========================="+payfrom+"=======================");
        orderBean.setUserId(userId);
        orderBean.setCreditId(creditId);
        orderBean.setServerCode(serverCode);
        // The sku stored here is paramSku from the extras, the same value that initSku and the buy
        // button check.
        orderBean.setSku(paramSku);
        orderBean.setEfunLevel(efunLevel);
        orderBean.setEfunRole(efunRole);
        orderBean.setPayFrom(payfrom);
        orderBean.setRemark(remark);
        // Language is read from Controls again rather than from prefix, so it keeps its original
        // case.
        orderBean.setLanguage(Controls.instance().getAssignLanguage());
        EfunLogUtil.logI(
                "userId: " + userId + 
                "  creditId: " + creditId + 
                "  serverCode: " + serverCode+
                "  paramSku:"+paramSku+
                "  level:"+efunLevel+
                "  role:" + efunRole + 
                "  remark:" + remark + 
                "  language  " + Controls.instance().getAssignLanguage());
        return orderBean;
    }

    /* (non-Javadoc)
     * @see com.talnora.googlepay.BaseBillActivity#initWebOrderBean()
     */
    @Override
    protected WebOrderBean initWebOrderBean() {
        // No WebOrderBean is built here; this screen supplies only the Google order.
        return null;
    }
}
