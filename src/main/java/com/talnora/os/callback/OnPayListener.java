package com.talnora.os.callback;

/**
 * Google 支付结果回调
 */
public interface OnPayListener {
	/** 充值成功 */
	void OnSuccess();

	/** 未支付或失败 */
	void OnOthers();
}
