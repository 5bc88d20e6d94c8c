package com.talnora.platform.callback;

import com.talnora.platform.bean.LoginParameters;

/**
 * 平台监听器
 * 
 */
public interface OnEfunLoginListener {

    /**
     * 发送完登录的http请求后的回调
     * 
     * @param lp
     *            用作回调执行的参数
     */
    void onFinishLoginProcess(LoginParameters lp);
}
