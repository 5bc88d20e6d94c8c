/* Stand-in for the publisher's billing library web order bean: an order paid on the official site. */
package com.talnora.googlepay.bean;

import java.io.Serializable;

public class WebOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String creditId;
    private String serverCode;
    private String efunLevel;
    private String efunRole;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public String getEfunRole() {
        return efunRole;
    }

    public void setEfunRole(String efunRole) {
        this.efunRole = efunRole;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
