/*
 * Registers a Facebook user id with the login service. The constructor turns the id, device
 * values, advertiser and partner site into a ListenerParameters tagged fb. execute then sends it
 * through UserDaoImpl.thirdPartRegister, and getResponse returns the stored reply. The response is
 * null until execute has run, and the public setResponse lets outside code overwrite it.
 */
package com.talnora.platform.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.ListenerParameters;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * Facebook通用设置
 * 
 * 
 */
public class EfunFBAccountCommon extends EfunCommand {
    private static final long serialVersionUID = 1L;
    private String response;// 接口请求的服务端返回json
    private ListenerParameters listenerParameters;// 监听器参数

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param id
     *            用户ID
     * @param advertisersName
     *            广告渠道
     * @param partnerName
     *            渠道网站
     */
    public EfunFBAccountCommon(Context context, String id,
            String advertisersName, String partnerName) {
        super();
        setListenerParameters(context, id, advertisersName, partnerName);
    }

    /**
     * @return 监听器参数
     */
    public ListenerParameters getListenerParameters() {
        return listenerParameters;
    }

    /**
     * 设置监听器参数
     * 
     * @param context
     *            上下文
     * @param id
     *            用户ID
     * @param advertisersName
     *            广告渠道
     * @param partnerName
     *            渠道网站
     */
    private void setListenerParameters(Context context, String id,
            String advertisersName, String partnerName) {
        ListenerParameters listener = new ListenerParameters();
        String mac, imei, ip, androidid;
        // Each device value falls back to an empty string when EfunLocalUtil returns null, so
        // these form fields never hold null. The utility is called a second time to take the value
        // when it is non-null.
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
        // The given id becomes the login id; if it is null or empty, thirdPartRegister answers
        // with params_error and sends nothing.
        listener.setUserName(id);
        listener.setImei(imei);
        listener.setMac(mac);
        listener.setIp(ip);
        listener.setAndroidId(androidid);
        listener.setGameCode("ddd");
        // partnerName becomes the site code inside the comma-joined params text, giving
        // ddd,s1,ddd,fb,android for partner s1.
        listener.setSiteCode(partnerName);
        listener.setGameShortName("ddd");
        listener.setThirdPlate("fb");// 第三方平台:fb
        listener.setPlatForm("android");// 平台
        listener.setAdvertisersName(advertisersName);
        this.listenerParameters = listener;
    }

    /**
     * @param 用作回调执行的参数
     */
    public void setResponse(String response) {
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
        // Stores the reply; an exception from the request leaves response as it was and propagates
        // out of execute.
        UserDao dao = new UserDaoImpl();
        setResponse(dao.thirdPartRegister(listenerParameters));
    }

}
