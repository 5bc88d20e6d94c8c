package com.talnora.os.callback;

/**
 * Holds the listener for a Facebook feed share.
 */
public class FbFeedCallback {

	/**
	 * fb分享结果回调
	 */
	public interface FbFeedListener {
		void onSuccess();

		void onFail();
	}
}
