/*
 * Command that asks the server through UserDaoImpl.findPwdByMail for a password reset tied to a
 * user name and email. Both values are fixed at construction; getResponse gives null until execute
 * has stored the reply JSON.
 */
package com.talnora.platform.execute;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * 找回密码(Email)命令
 * 
 */
public class EfunForgetPasswordCommon extends EfunCommand {
    private static final long serialVersionUID = 1L;

    /**
     * 服务器端返回json
     */
    private String response;

    private String userName;// 用户名

    private String email;// 检索邮箱

    public EfunForgetPasswordCommon(String userName, String email) {
        super();
        this.userName = userName;
        this.email = email;
    }

    /**
     * @return 服务器端返回json
     */
    public String getResponse() {
        return response;
    }

    /**
     * 方法执行：发送找回密码接口，将获得的json传给设置方法
     */
    public void execute() throws Exception {
        UserDao dao = new UserDaoImpl();
        // If the dao throws, response keeps its earlier value and the exception goes to whoever
        // called execute.
        response = dao.findPwdByMail(userName, email);
    }
}
