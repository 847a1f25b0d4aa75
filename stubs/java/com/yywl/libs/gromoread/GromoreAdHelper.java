// Stand-in for the maker's GroMore ad library helper, reached by reflection from GromoreAD.
package com.yywl.libs.gromoread;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class GromoreAdHelper {
    public void initAdArgs(String a1, String a2, String a3, String a4, String a5,
                           String a6, String a7, String a8, String a9, String a10) {
        AdStandIn.record("GromoreAdHelper.initAdArgs");
    }

    public void initExtraArgs(String json) {
        AdStandIn.record("GromoreAdHelper.initExtraArgs " + json);
    }

    public void initSdk(Context context, String appId, boolean agreed, String appName, String userId) {
        AdStandIn.record("GromoreAdHelper.initSdk");
    }

    public void showSplashAdActivity(Activity activity, String scene) {
        AdStandIn.record("GromoreAdHelper.showSplashAdActivity " + scene);
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int backgroundRes, String scene) {
        AdStandIn.showBanner("GromoreAdHelper.showBannerAds " + scene, activity, layout, listener);
    }

    public void showInterstitialAd(Activity activity, String scene) {
        AdStandIn.record("GromoreAdHelper.showInterstitialAd " + scene);
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler, String scene) {
        AdStandIn.reward("GromoreAdHelper.showRewardVideoAd " + scene, handler);
    }

    public void showNativeNotificationAd(Activity activity, String scene) {
        AdStandIn.record("GromoreAdHelper.showNativeNotificationAd " + scene);
    }
}
