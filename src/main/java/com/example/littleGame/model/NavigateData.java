package com.example.littleGame.model;

/**
 * One navigate_list entry of the login reply (fastjson bean; package_name maps to packageName).
 */
public class NavigateData {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
