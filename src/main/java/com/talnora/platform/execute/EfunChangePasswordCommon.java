/*
 * Command that sends a password change through UserDaoImpl and keeps the reply. The user name and
 * both passwords are fixed at construction; execute makes the call and stores the raw JSON, so
 * getResponse gives null until execute has run.
 */
package com.talnora.platform.execute;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * 修改密码命令
 * 
 */
public class EfunChangePasswordCommon extends EfunCommand {
    private static final long serialVersionUID = 1L;

    /**
     * 服务器端返回json
     */
    private String response;

    private String userName;// 用户名

    private String oldPwd;// 原密码

    private String newPwd;// 新密码

    public EfunChangePasswordCommon(String userName, String oldPwd, String newPwd) {
        super();
        this.userName = userName;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    /**
     * @return 服务器端返回json
     */
    public String getResponse() {
        return response;
    }

    /**
     * 方法执行：发送修改密码接口，将获得的json传给设置方法
     */
    public void execute() throws Exception {
        UserDao dao = new UserDaoImpl();
        // If changePwd throws, response keeps its earlier value and the exception goes to whoever
        // called execute.
        response = dao.changePwd(userName, oldPwd, newPwd);
    }
}
