// Stand-in for the maker's Xiaomi ad library helper, reached by reflection from XiaomiAd.
package com.yywl.libs.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class XiaomiAdHelper {
    public void initSdk(Context context) {
        AdStandIn.record("XiaomiAdHelper.initSdk");
    }

    public void showSplashAd(Activity activity) {
        AdStandIn.record("XiaomiAdHelper.showSplashAd");
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int delay) {
        AdStandIn.showBanner("XiaomiAdHelper.showBannerAds", activity, layout, listener);
    }

    public void setCloseResumeTime(int millis) {
        AdStandIn.record("XiaomiAdHelper.setCloseResumeTime " + millis);
    }

    public void showInterstitialAd(Activity activity) {
        AdStandIn.record("XiaomiAdHelper.showInterstitialAd");
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        AdStandIn.reward("XiaomiAdHelper.showRewardVideoAd", handler);
    }

    public void showNativeNotificationAd(Activity activity) {
        AdStandIn.record("XiaomiAdHelper.showNativeNotificationAd");
    }
}
