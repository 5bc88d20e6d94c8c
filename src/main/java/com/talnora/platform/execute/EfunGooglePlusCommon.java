/*
 * Registers a Google user id with the login service. The public constructor builds a
 * ListenerParameters tagged google from the id, device values, advertiser and site code. execute
 * posts it via UserDaoImpl.thirdPartRegister, and getResponse returns the reply, which is null
 * until execute has run.
 */
package com.talnora.platform.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.ListenerParameters;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * GOOGLEPLUS命令
 * 
 */
public class EfunGooglePlusCommon extends EfunCommand {
    private static final long serialVersionUID = 1L;
    private String response;
    private ListenerParameters listener;

    /**
     * Private, so outside code must use the four-argument constructor, which always sets listener.
     */
    private EfunGooglePlusCommon() {
        super();
    }

    /**
     * 用作通过GFB登录成功后，登录服需要进行第三方平台注册。
     * 
     * @param id
     *            用户ID
     * @param advertisersName
     *            广告渠道
     * @param siteCode
     *            渠道网站
     */
    public EfunGooglePlusCommon(Context context, String id,
            String advertisersName, String siteCode) {
        super();
        ListenerParameters listener = new ListenerParameters();
        String mac, imei, ip, androidid;
        // Null device values become empty strings before they are stored.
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
        // A null or empty id makes thirdPartRegister return params_error without a request.
        listener.setUserName(id);
        listener.setImei(imei);
        listener.setMac(mac);
        listener.setIp(ip);
        listener.setAndroidId(androidid);
        listener.setGameCode("ddd");
        listener.setSiteCode(siteCode);
        listener.setGameShortName("ddd");
        // This tag is the fourth item of the params text, giving ddd,s1,ddd,google,android for
        // site code s1.
        listener.setThirdPlate("google");// 第三方平台:google
        listener.setPlatForm("android");// 平台
        listener.setAdvertisersName(advertisersName);
        this.listener = listener;
    }

    /**
     * @param 用作回调执行的参数
     */
    private void setResponse(String response) {
        this.response = response;
    }

    /**
     * @return 用作回调执行的参数
     */
    public String getResponse() {
        return response;
    }

    /**
     * 执行方法
     */
    @Override
    public void execute() throws Exception {
        // Stores the reply; exceptions from the request propagate out of execute.
        UserDao dao = new UserDaoImpl();
        setResponse(dao.thirdPartRegister(listener));
    }

}
