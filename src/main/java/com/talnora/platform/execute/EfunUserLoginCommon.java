/*
 * Login command: the two setters provide the user name and password, and execute sends them
 * through UserDaoImpl.onClickLogin and keeps the reply JSON for getResponse. Both setters must run
 * before execute, or null values reach the dao.
 */
package com.talnora.platform.execute;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.dao.UserDao;
import com.talnora.platform.dao.impl.UserDaoImpl;

/**
 * 登录命令
 * 
 */
public class EfunUserLoginCommon extends EfunCommand {
    private static final long serialVersionUID = 1L;

    /**
     * 服务器端返回json
     */
    private String response;

    private String userName;// 用户名

    private String userPwd;// 密码

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * @return 服务器端返回json
     */
    public String getResponse() {
        return response;
    }

    /**
     * 方法执行：发送登录接口，将获得的json传给设置方法
     */
    public void execute() throws Exception {
        UserDao dao = new UserDaoImpl();
        // An exception from onClickLogin leaves response unchanged and goes to whoever called
        // execute.
        response = dao.onClickLogin(userName, userPwd);
    }
}
