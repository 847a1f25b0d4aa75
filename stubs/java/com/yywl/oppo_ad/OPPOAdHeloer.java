// Stand-in for the maker's OPPO ad library helper, reached by reflection from OppoAd.
package com.yywl.oppo_ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yywl.libs.AdStandIn;

import wendu.dsbridge.CompletionHandler;

public class OPPOAdHeloer {
    public void initExtraArgs(String json) {
        AdStandIn.record("OPPOAdHeloer.initExtraArgs " + json);
    }

    public void initConfig(String a1, String a2, String a3, String a4, String a5, String a6, String a7, String a8) {
        AdStandIn.record("OPPOAdHeloer.initConfig");
    }

    public void init(Context context, String appId, String userId) {
        AdStandIn.record("OPPOAdHeloer.init");
    }

    public void showSplashAd(Activity activity, boolean landscape, String scene) {
        AdStandIn.record("OPPOAdHeloer.showSplashAd " + scene);
    }

    public void showBanner(Activity activity, LinearLayout layout, View.OnClickListener listener, int backgroundRes, String scene) {
        AdStandIn.showBanner("OPPOAdHeloer.showBanner " + scene, activity, layout, listener);
    }

    public void showInterstitialAd(Activity activity, String scene) {
        AdStandIn.record("OPPOAdHeloer.showInterstitialAd " + scene);
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler, String scene) {
        AdStandIn.reward("OPPOAdHeloer.showRewardVideoAd " + scene, handler);
    }

    public void showNativeNotificationAd(Activity activity, String scene) {
        AdStandIn.record("OPPOAdHeloer.showNativeNotificationAd " + scene);
    }
}
