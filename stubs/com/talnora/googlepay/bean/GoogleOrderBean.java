/* Stand-in for the publisher's Google Play billing library order bean: the order a purchase is made for. */
package com.talnora.googlepay.bean;

import java.io.Serializable;

/**
 * The order handed to a purchase; of its fields, only the credit id can be read back here.
 */
public class GoogleOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String creditId;
    private String serverCode;
    private String sku;
    private String efunLevel;
    private String efunRole;
    private String payFrom;
    private String remark;
    private String language;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public void setEfunRole(String efunRole) {
        this.efunRole = efunRole;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
