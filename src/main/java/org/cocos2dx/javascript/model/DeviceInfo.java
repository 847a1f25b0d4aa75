package org.cocos2dx.javascript.model;

/**
 * The device, as sent to find a user's account again (fastjson bean).
 */
public class DeviceInfo {
    private String oaid;
    private String androidid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
}
