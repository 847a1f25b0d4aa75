package com.example.littleGame.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A pay order as JSON: {type, appId, userName, order_info, isAlipaySign}. Type "1" is Alipay.
 */
public class PayInfo {
    private String type;
    private String appId;
    private String userName;
    private String order_info;
    @JSONField(name = "isAlipaySign")
    private boolean sign;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    /**
     * Read from the JSON key isAlipaySign: true asks for the Alipay signing flow.
     */
    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
