/*
 * Singleton entry point the game calls for each platform feature; every method hands its arguments
 * to another component and, where a result comes back, maps it onto the game's own listener.
 * efunAds has to run before efunLogin for login events to reach the ads listener, because
 * adsEventListener stays null until then. efunFbShareFeed sets the Facebook plugin up and raises
 * fbShareReady, which efunFbShareResult checks before forwarding activity results. The four float
 * view methods share the single floatView field.
 */
package com.talnora.os.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.facebook.share.self.FacebookSelfPluginImpl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepayplugin.constants.Contant;
import com.talnora.os.callback.FbFeedCallback;
import com.talnora.os.callback.OnPayListener;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.google.EfunWebClient;
import com.talnora.os.listeners.EventListener;
import com.talnora.os.util.EfunADSID;
import com.talnora.os.util.EfunAdsUtil;
import com.talnora.os.util.EfunPlatformID;
import com.talnora.platform.bean.LoginParameters;
import com.talnora.platform.callback.OnEfunLoginListener;
import com.talnora.platform.utils.Contants;
import com.talnora.platform.utils.EfunConstant;

/**
 * The game's entrance: ads setup, login, Google pay, official-site pay, Facebook share and the
 * float view.
 */
public class EfunPlatform {
	private static EfunPlatform platform;
	/** Created by efunAds; null until then. */
	private AdsEventListener adsEventListener;
	/** True once a share has run FacebookSelfPluginImpl.onCreate. */
	private boolean fbShareReady;
	private View floatView;

	private EfunPlatform() {

	}

	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static EfunPlatform getInstance() {
		if (platform == null) {
			platform = new EfunPlatform();
		}
		return platform;
	}

	/**
	 * Fills the ads and platform maps and saves, for the current ads id, advertisersName and
	 * partnerName in "efun.advertisers" (no key when a map lacks the id).
	 */
	public void efunAds(Activity activity) {
		EfunADSID.getInstance().initAdsMap();
		EfunPlatformID.getInstance().initPlatformMap();
		String adsid = EfunAdsUtil.getInstance().getAdsid();
		// Both names are looked up with the same ads id, one in each map, so the two init calls
		// above must have filled the maps first.
		String advertisersName = EfunADSID.getInstance().getAdsmap().get(adsid);
		String partnerName = EfunPlatformID.getInstance().getPlatformmap().get(adsid);
		EfunLogUtil.logI("efunAds adsid:" + adsid + " advertisersName:" + advertisersName + " partnerName:" + partnerName);
		// commit writes synchronously, so GooglePlusLoginActivity, which reads advertisersName and
		// partnerName from "efun.advertisers", sees these values once this method returns.
		SharedPreferences.Editor editor = activity.getSharedPreferences("efun.advertisers", Context.MODE_PRIVATE).edit();
		editor.putString("advertisersName", advertisersName);
		editor.putString("partnerName", partnerName);
		editor.commit();
		// Until this line runs, efunLogin still reports to the game's listener but sends no ads
		// login event.
		adsEventListener = new EventListener();
	}

	/**
	 * 进入登陆界面; a successful login (1000 or 1006) also reaches the AdsEventListener.
	 */
	public void efunLogin(final Activity activity, final OnEfunLoginListener listener) {
		com.talnora.platform.protocol.EfunPlatform.getInstance().egLogin(activity, new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {
				String code = loginParameters.getCode();
				// The null check covers a login started before efunAds; any other code skips the
				// ads event.
				if ((Contants.RETURN_SUCCESS.equals(code) || Contants.ALREADY_EXIST.equals(code)) && adsEventListener != null) {
					adsEventListener.loginEvent(activity, EfunConstant.LOGIN_SUCCESS);
				}
				// Reached for every code, success or not, and after the ads event when there is
				// one.
				listener.onFinishLoginProcess(loginParameters);
			}
		});
	}

	/**
	 * Opens BillingActivity for the sku; paid gives OnSuccess, anything else OnOthers.
	 */
	public void efunGooglePlay(Activity activity, String userId, String creditId, String serverCode, String sku,
			String wing, String money, String level, String role, String remark, final OnPayListener listener) {
		// Registered before the billing screen starts so the listener is already in place when
		// that screen reports paid or not paid.
		BaseBillActivity.setOnPurchaseListener(new BaseBillActivity.OnPurchaseListener() {
			@Override
			public void onPurchaseResult(boolean paid) {
				if (paid) {
					listener.OnSuccess();
				} else {
					listener.OnOthers();
				}
			}
		});
		Intent intent = new Intent(Contant.GOOGLE_WALLET_ACTIVITY);
		// setPackage limits the action to activities inside this app's own package.
		intent.setPackage(activity.getPackageName());
		intent.putExtra("userId", userId);
		intent.putExtra("creditId", creditId);
		intent.putExtra("serverCode", serverCode);
		intent.putExtra("paramSku", sku);
		intent.putExtra("paramWing", wing);
		intent.putExtra("paramMoney", money);
		intent.putExtra("efunLevel", level);
		intent.putExtra("efunRole", role);
		intent.putExtra("remark", remark);
		activity.startActivity(intent);
	}

	/**
	 * 官网支付: opens EfunWebClient with the order.
	 */
	public void efunGuanWang(Activity activity, String userId, String creditId, String serverCode, String level,
			String role, String remark) {
		// Takes the same order extras as efunGooglePlay except sku, wing and money, and attaches
		// no result listener.
		Intent intent = new Intent(activity, EfunWebClient.class);
		intent.putExtra("userId", userId);
		intent.putExtra("creditId", creditId);
		intent.putExtra("serverCode", serverCode);
		intent.putExtra("efunLevel", level);
		intent.putExtra("efunRole", role);
		intent.putExtra("remark", remark);
		activity.startActivity(intent);
	}

	/**
	 * fb分享: result 0 calls onSuccess, any other onFail.
	 */
	public void efunFbShareFeed(Activity activity, String link, String picture, String name, String caption,
			String description, final FbFeedCallback.FbFeedListener listener) {
		// onCreate runs with a null Bundle on every share, not just the first; the flag set next
		// lets efunFbShareResult pass results on.
		FacebookSelfPluginImpl.getInstance().onCreate(null, activity);
		fbShareReady = true;
		FacebookSelfPluginImpl.getInstance().feed(link, picture, name, caption, description, new FacebookSelfPluginImpl.FeedCallback() {
			@Override
			public void onFeedResult(int result) {
				if (result == 0) {
					listener.onSuccess();
				} else {
					listener.onFail();
				}
			}
		});
	}

	/**
	 * Fb分享结果回调; does nothing until a share has set the plugin up.
	 */
	public void efunFbShareResult(int requestCode, int resultCode, Intent data) {
		// Before any share, activity results are not handed to the plugin at all.
		if (fbShareReady) {
			FacebookSelfPluginImpl.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 悬浮窗: a plain "Platform" label at the activity's top left, in place of any earlier one.
	 */
	public void efunCreateFloatView(Activity activity, String userId, String serverCode, String roleId, String roleName,
			String roleLevel, String remark, String creditId, boolean flag) {
		// Removing first keeps at most one label attached, since floatView only remembers the
		// newest one.
		efunRemoveFloatView(activity);
		TextView view = new TextView(activity);
		view.setText("Platform");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
		// setPadding takes pixels, so the label's padding does not scale with screen density.
		view.setPadding(16, 8, 16, 8);
		// addContentView lays the label over the activity's existing content instead of replacing
		// it.
		activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		floatView = view;
	}

	public void efunVisibilityFloatView(Activity activity) {
		if (floatView != null) {
			floatView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * GONE also frees the label's layout space; the view stays attached, so
	 * efunVisibilityFloatView can show it again.
	 */
	public void efunHiddenFloatView(Activity activity) {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	public void efunRemoveFloatView(Activity activity) {
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
			// Cleared so show and hide turn into no-ops and a second remove does not touch a view
			// that is already detached.
			floatView = null;
		}
	}
}
