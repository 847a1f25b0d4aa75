package org.cocos2dx.javascript.ad;

import android.content.Context;

/**
 * Forwards to HubAdHelper; the other calls use the AdSdkInterfaceBase forms.
 */
public class HubAd extends AdSdkInterfaceBase {

    public HubAd() {
        BannerClassName = "com.yywl.libs.adscope.HubAdHelper";
        ClassesName = "com.yywl.libs.adscope.HubAdHelper";
    }

    @Override
    public void initSdk(Context context) {
        call(ClassesName, "initSdk", new Class<?>[]{Context.class}, context);
    }
}
