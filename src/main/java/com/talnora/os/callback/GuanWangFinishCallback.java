package com.talnora.os.callback;

/**
 * Holds the listener told when the official-site pay page closes. Nothing sets it, so
 * getGuanWangFinishListener gives null.
 */
public class GuanWangFinishCallback {
	private static GuanWangFinishCallback callback;
	private GuanWangFinishListener guanWangFinishListener;

	private GuanWangFinishCallback() {

	}

	public static GuanWangFinishCallback getInstance() {
		if (callback == null) {
			callback = new GuanWangFinishCallback();
		}
		return callback;
	}

	public GuanWangFinishListener getGuanWangFinishListener() {
		return guanWangFinishListener;
	}

	/**
	 * 官网支付页面关闭回调
	 */
	public interface GuanWangFinishListener {
		void onFinish();
	}
}
