/*
 * Creates a normal account from a name, password and email. The constructor gathers these,
 * together with device values, advertiser and site code, into a ListenerParameters. execute posts
 * it with UserDaoImpl.register, and getResponse returns the JSON reply, which is null until
 * execute has run. No third-platform tag is set, because register does not send one.
 */
package com.talnora.platform.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.ListenerParameters;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * 登录注册通用设置
 * 
 * 注册使用
 * 
 */
public class EfunRegisterCommon extends EfunCommand {
    private static final long serialVersionUID = 1L;

    /**
     * 服务器端返回json
     */
    private String response;

    /**
     * 监听器参数
     */
    private ListenerParameters listenerParameters;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param userName
     *            用户名
     * @param userPwd
     *            密码
     * @param emailMsn
     *            邮箱地址
     * @param advertisersName
     *            广告渠道
     * @param siteCode
     *            渠道标识
     */
    public EfunRegisterCommon(Context context, String userName,
            String userPwd, String emailMsn,String advertisersName,
            String siteCode) {
        super();
        setListenerParameters(context, userName, userPwd, emailMsn,advertisersName,
                siteCode);

    }

    /**
     * 设置监听器参数
     * 
     * @param context
     *            上下文
     * @param userName
     *            用户名
     * @param userPwd
     *            密码
     * @param emailMsn
     *            邮箱地址
     * @param advertisersName
     *            广告渠道
     * @param siteCode
     *            渠道标识
     */
    private void setListenerParameters(Context context, String userName,
            String userPwd, String emailMsn, String advertisersName,
            String siteCode) {
        // Device values fall back to empty strings when EfunLocalUtil returns null; they are plain
        // form fields and are not part of the register signature.
        String imei, mac, ip, androidid;
        if (EfunLocalUtil.getLocalMacAddress(context) == null) {
            mac = "";
        } else {
            mac = EfunLocalUtil.getLocalMacAddress(context);
        }
        if (EfunLocalUtil.getLocalImeiAddress(context) == null) {
            imei = "";
        } else {
            imei = EfunLocalUtil.getLocalImeiAddress(context);
        }
        if (EfunLocalUtil.getLocalIpAddress(context) == null) {
            ip = "";
        } else {
            ip = EfunLocalUtil.getLocalIpAddress(context);
        }
        if (EfunLocalUtil.getLocalAndroidId(context) == null) {
            androidid = "";
        } else {
            androidid = EfunLocalUtil.getLocalAndroidId(context);
        }

        ListenerParameters listener = new ListenerParameters();
        // Name and password must be non-empty, or register returns params_error. The email may be
        // empty, but it is concatenated into the signature, where null becomes the text null.
        listener.setUserName(userName);
        listener.setUserPwd(userPwd);
        listener.setEmailMsn(emailMsn);
        // Must stay ddd, because register sends this field but signs the literal ddd.
        listener.setGameCode("ddd");
        listener.setMac(mac);
        listener.setImei(imei);
        listener.setIp(ip);
        // The site code begins the params text, giving s1,ddd,android for s1; gameShortName is set
        // here, but register never reads it.
        listener.setSiteCode(siteCode);
        listener.setGameShortName("ddd");
        listener.setPlatForm("android");
        listener.setAdvertisersName(advertisersName);
        listener.setAndroidId(androidid);
        this.listenerParameters = listener;

    }

    /**
     * @return 监听器参数
     */
    public ListenerParameters getListenerParameters() {
        return listenerParameters;
    }

    /**
     * @param response
     *            服务器端返回json
     */
    private void setResponse(String response) {
        this.response = response;
    }

    /**
     * @return 服务器端返回json
     */
    public String getResponse() {
        return response;
    }
    
    /**
     * 方法执行：发送注册接口，将获得的json传给设置方法 
     */
    public void execute() throws Exception {
        UserDao dao = new UserDaoImpl();
        // Replaces the response with the server reply or the params_error JSON; a thrown exception
        // leaves it unchanged.
        setResponse(dao.register(listenerParameters));
    }
}
