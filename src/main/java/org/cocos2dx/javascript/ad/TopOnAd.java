package org.cocos2dx.javascript.ad;

import android.content.Context;

/**
 * Forwards to TopOnAdHelper; the other calls use the AdSdkInterfaceBase forms.
 */
public class TopOnAd extends AdSdkInterfaceBase {

    public TopOnAd() {
        BannerClassName = "com.yywl.libs.topon.TopOnAdHelper";
        ClassesName = "com.yywl.libs.topon.TopOnAdHelper";
    }

    @Override
    public void initSdk(Context context) {
        call(ClassesName, "initSdk", new Class<?>[]{Context.class}, context);
    }
}
