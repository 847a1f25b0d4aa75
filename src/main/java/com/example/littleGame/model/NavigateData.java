package com.example.littleGame.model;

/**
 * One navigate_list entry of the login reply (fastjson bean; app_id and package_name map to
 * appId and packageName).
 */
public class NavigateData {
    private String appId;
    private String name;
    private String icon;
    private String packageName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
