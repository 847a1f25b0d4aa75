// Stand-in for the maker's 233 channel ad library helper, reached by reflection from Channel233Ad.
package com.yywl.libs.channel233;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class Ad233Helper {
    public void initAdArgs(Integer a1, Integer a2, Integer a3, Integer a4) {
        AdStandIn.record("Ad233Helper.initAdArgs");
    }

    public void initExtraArgs(String json) {
        AdStandIn.record("Ad233Helper.initExtraArgs " + json);
    }

    public void initSdk(Application application, String appKey) {
        AdStandIn.record("Ad233Helper.initSdk");
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int backgroundRes, String scene) {
        AdStandIn.showBanner("Ad233Helper.showBannerAds " + scene, activity, layout, listener);
    }

    public void showInterstitialAd(Activity activity, String scene) {
        AdStandIn.record("Ad233Helper.showInterstitialAd " + scene);
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler, String scene) {
        AdStandIn.reward("Ad233Helper.showRewardVideoAd " + scene, handler);
    }

    public void showNativeNotificationAd(Activity activity) {
        AdStandIn.record("Ad233Helper.showNativeNotificationAd");
    }
}
