/*
 * Registers the device itself as a third-party account tagged mac. The constructor collects device
 * values into a ListenerParameters, execute posts them through UserDaoImpl.thirdPartRegister, and
 * getResponse returns the reply afterwards. The MAC address serves as both login id and mac field,
 * with no empty-string fallback. If it is null or empty, thirdPartRegister returns its
 * params_error JSON without sending a request.
 */
package com.talnora.platform.execute;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.bean.ListenerParameters;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * GUSET免责声明注册命令
 * 
 * 
 */
public class EfunAbsolveRegisterCommon extends EfunCommand {

    private static final long serialVersionUID = 1L;

    private String response;// 接口请求的服务端返回json

    private ListenerParameters listener;// 监听器参数

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param advertisersName
     *            渠道
     * @param partnerName
     *            siteCode
     * @param androidId
     *            androidid
     */
    public EfunAbsolveRegisterCommon(Context context, String advertisersName,
            String partnerName, String androidId) {
        super();
        setListener(context, advertisersName, partnerName,androidId);
    }

    /**
     * 用作注册的监听器参数设置
     * 
     * @param context
     *            上下文
     * @param advertisersName
     *            渠道
     * @param partnerName
     *            siteCode
     */
    private void setListener(Context context, String advertisersName,
            String partnerName, String androidId) {
        // Fills every field that thirdPartRegister puts into its params and signature text; game
        // code and short name are both the literal ddd.
        ListenerParameters listener = new ListenerParameters();
        listener.setUserName(EfunLocalUtil.getLocalMacAddress(context));
        listener.setIp(EfunLocalUtil.getLocalIpAddress(context));
        listener.setMac(EfunLocalUtil.getLocalMacAddress(context));
        listener.setImei(EfunLocalUtil.getLocalImeiAddress(context));
        listener.setGameCode("ddd");
        listener.setSiteCode(partnerName);
        listener.setGameShortName("ddd");
        listener.setThirdPlate("mac");// 第三方平台:mac
        listener.setPlatForm("android");// 平台
        listener.setAdvertisersName(advertisersName);
        listener.setAndroidId(androidId);
        this.listener = listener;
    }

    /**
     * @return 监听器参数
     */
    public ListenerParameters getListener() {
        return listener;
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
    @Override
    public String getResponse() {
        // Null until execute has run.
        return response;
    }

    /**
     * 执行方法
     */
    @Override
    public void execute() throws Exception {
        // A new UserDaoImpl is made per run; the reply or params_error JSON replaces any earlier
        // response, and an exception from the call leaves response unchanged and propagates.
        UserDao dao = new UserDaoImpl();
        setResponse(dao.thirdPartRegister(listener));
    }
}
