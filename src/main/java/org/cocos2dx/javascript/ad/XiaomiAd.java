package org.cocos2dx.javascript.ad;

import android.content.Context;

/**
 * Forwards to XiaomiAdHelper; the other calls use the AdSdkInterfaceBase forms.
 */
public class XiaomiAd extends AdSdkInterfaceBase {

    public XiaomiAd() {
        BannerClassName = "com.yywl.libs.xiaomi.XiaomiAdHelper";
        ClassesName = "com.yywl.libs.xiaomi.XiaomiAdHelper";
    }

    @Override
    public void initSdk(Context context) {
        call(ClassesName, "initSdk", new Class<?>[]{Context.class}, context);
    }
}
