package org.cocos2dx.javascript.service;

/**
 * Build settings. CHANNEL names the store / ad channel of the build (system property
 * "sdk.channel", huawei by default); SdkManager reads it.
 */
public class SDKConfig {
    public static final boolean IS_CUSTOM_PAY = false;
    public static final String YYWL_APP_ID = "143";
    public static String CHANNEL = System.getProperty("sdk.channel", "huawei");
}
