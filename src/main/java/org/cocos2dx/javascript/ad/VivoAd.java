package org.cocos2dx.javascript.ad;

import android.content.Context;

/**
 * Forwards to VivoAdHelper; the other calls use the AdSdkInterfaceBase forms.
 */
public class VivoAd extends AdSdkInterfaceBase {

    public VivoAd() {
        BannerClassName = "com.yywl.libs.vivo.VivoAdHelper";
        ClassesName = "com.yywl.libs.vivo.VivoAdHelper";
    }

    @Override
    public void initSdk(Context context) {
        call(ClassesName, "initSdk", new Class<?>[]{Context.class}, context);
    }
}
