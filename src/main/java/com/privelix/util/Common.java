/*
 * Shared integer codes for account, network, forum, update, payment and extension operations, plus
 * an INIT code and two string keys for order and alternate-payment values.
 */
package com.privelix.util;

public class Common {
    public final static int LOGIN = 0; // 登录
    public final static int LOGOUT = 1; // 退出
    public final static int REGISTER = 2; // 注册
    public final static int CHECKRESPONE = 3; // 检测网络
    public final static int ISLOGON = 4; // 是否已经登录
    public final static int RELOGIN = 5; // 重新登录，切换账户
    public final static int CHANGEPASSWORD = 6; // 修改密码
    public final static int RETRIEVEPASSWORD = 7; // 找回密码
    public final static int BINDEMAIL = 8; // 绑定邮箱
    public final static int PLATFORM = 9; // 论坛
    public final static int UPDATE = 10; // 更新
    public final static int PURCHASE = 11; // 支付
    public final static int OTHERS = 12; // 扩展接口
    
    /**
     * INIT sits apart from the consecutive codes 0 to 12, so it cannot be mistaken for one of
     * them.
     */
    public final static int INIT = 99;
    
    /**
     * The constant name and its value differ: callers get the string "orderNum".
     */
    public static final String orderId = "orderNum";
    public static final String otherPay = "otherPay";
    
}
