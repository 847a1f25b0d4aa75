// Stand-in for the maker's vivo ad library helper, reached by reflection from VivoAd.
package com.yywl.libs.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class VivoAdHelper {
    public void initSdk(Context context) {
        AdStandIn.record("VivoAdHelper.initSdk");
    }

    public void showSplashAd(Activity activity) {
        AdStandIn.record("VivoAdHelper.showSplashAd");
    }

    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int delay) {
        AdStandIn.showBanner("VivoAdHelper.showBannerAds", activity, layout, listener);
    }

    public void setCloseResumeTime(int millis) {
        AdStandIn.record("VivoAdHelper.setCloseResumeTime " + millis);
    }

    public void showInterstitialAd(Activity activity) {
        AdStandIn.record("VivoAdHelper.showInterstitialAd");
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        AdStandIn.reward("VivoAdHelper.showRewardVideoAd", handler);
    }

    public void showNativeNotificationAd(Activity activity) {
        AdStandIn.record("VivoAdHelper.showNativeNotificationAd");
    }
}
