// Stand-in for the maker's TopOn ad library helper, reached by reflection from TopOnAd.
package com.yywl.libs.topon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class TopOnAdHelper {
    public void initSdk(Context context) {
        AdStandIn.record("TopOnAdHelper.initSdk");
    }

    public void showSplashAd(Activity activity) {
        AdStandIn.record("TopOnAdHelper.showSplashAd");
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int delay) {
        AdStandIn.showBanner("TopOnAdHelper.showBannerAds", activity, layout, listener);
    }

    public void setCloseResumeTime(int millis) {
        AdStandIn.record("TopOnAdHelper.setCloseResumeTime " + millis);
    }

    public void showInterstitialAd(Activity activity) {
        AdStandIn.record("TopOnAdHelper.showInterstitialAd");
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        AdStandIn.reward("TopOnAdHelper.showRewardVideoAd", handler);
    }

    public void showNativeNotificationAd(Activity activity) {
        AdStandIn.record("TopOnAdHelper.showNativeNotificationAd");
    }
}
