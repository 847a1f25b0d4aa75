package org.cocos2dx.javascript.service;

/**
 * Answers which channel the build is for, read from SDKConfig.CHANNEL on every call.
 */
public class SdkManager {
    private static SdkManager instance;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private boolean isChannel(String name) {
        return name.equals(SDKConfig.CHANNEL);
    }

    public boolean isVivoAd() {
        return isChannel("vivo");
    }

    public boolean isATAd() {
        return isChannel("topon");
    }

    public boolean isAdScope() {
        return isChannel("adscope");
    }

    public boolean isOPPOAd() {
        return isChannel("oppo");
    }

    public boolean isGromoreAd() {
        return isChannel("gromore");
    }

    public boolean isXiaomiAd() {
        return isChannel("xiaomi");
    }

    public boolean isChannel233() {
        return isChannel("233");
    }

    public boolean isMomoyuChannel() {
        return isChannel("momoyu");
    }

    /**
     * Phone-state and storage permissions are asked after the agreement on every channel except
     * the 233 and momoyu game-box channels, whose hosts supply the device identity.
     */
    public boolean isNeedGetPermissions() {
        return !isChannel233() && !isMomoyuChannel();
    }
}
