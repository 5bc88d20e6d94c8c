package com.talnora.platform.dao;

import com.talnora.core.exception.EfunException;
import com.talnora.platform.bean.ListenerParameters;

/**
 * 用戶登录dao接口
 * 
 * 
 */
public interface UserDao {

    /**
     * 点击登录
     * 
     * @return
     */
    public String onClickLogin(String username, String password)
            throws EfunException;

    /**
     * 登录异常后的注册
     * 
     * @param listenerParameters
     */
    public String register(ListenerParameters listenerParameters) throws EfunException;

    /**
     * Fb或Gmail注册
     * 
     * @param listenerParameters
     * @return
     */
    public String thirdPartRegister(ListenerParameters listenerParameters)
            throws EfunException;

    /**
     * 點击修改密码
     * 
     * @param userName
     * @param oldPass
     * @param newPass
     * @return
     */
    public String changePwd(String userName, String oldPass, String newPass)
            throws EfunException;

    /**
     * 找回密码(Email)
     * 
     * @param userName
     * @param email
     * @return
     */
    public String findPwdByMail(String userName, String email) throws EfunException;
}
