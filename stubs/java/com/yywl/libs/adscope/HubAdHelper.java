// Stand-in for the maker's AdScope ad library helper, reached by reflection from HubAd.
package com.yywl.libs.adscope;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class HubAdHelper {
    public void initSdk(Context context) {
        AdStandIn.record("HubAdHelper.initSdk");
    }

    public void showSplashAd(Activity activity) {
        AdStandIn.record("HubAdHelper.showSplashAd");
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int delay) {
        AdStandIn.showBanner("HubAdHelper.showBannerAds", activity, layout, listener);
    }

    public void setCloseResumeTime(int millis) {
        AdStandIn.record("HubAdHelper.setCloseResumeTime " + millis);
    }

    public void showInterstitialAd(Activity activity) {
        AdStandIn.record("HubAdHelper.showInterstitialAd");
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        AdStandIn.reward("HubAdHelper.showRewardVideoAd", handler);
    }

    public void showNativeNotificationAd(Activity activity) {
        AdStandIn.record("HubAdHelper.showNativeNotificationAd");
    }
}
