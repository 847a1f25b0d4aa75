// Stand-in for what the maker's ad libraries do, shared by their helper stand-ins: no ad network
// here, so a banner is a placeholder view, a reward video is never watched, and every other call is
// recorded and logged.
package com.yywl.libs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import wendu.dsbridge.CompletionHandler;

public class AdStandIn {
    /** The last call made, e.g. "OPPOAdHeloer.showInterstitialAd". */
    public static String lastCall = "";

    public static void record(String call) {
        lastCall = call;
        Log.d("AdStandIn", call);
    }

    /** Puts one placeholder banner into layout in place of what it held; a tap goes to listener. */
    public static void showBanner(String call, Activity activity, LinearLayout layout, View.OnClickListener listener) {
        record(call);
        activity.runOnUiThread(() -> {
            TextView banner = new TextView(activity);
            banner.setText("广告");
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(0xFFFFD54F);
            banner.setGravity(Gravity.CENTER);
            banner.setPadding(0, 24, 0, 24);
            banner.setOnClickListener(listener);
            layout.removeAllViews();
            layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        });
    }

    /** "0": the video was not watched, so no reward. */
    public static void reward(String call, CompletionHandler<String> handler) {
        record(call);
        handler.complete("0");
    }

    /** The calls an ad provider of the base form takes (the vivo, TopOn, AdScope and Xiaomi helpers). */
    public static class Provider {
        private String name(String method) {
            return getClass().getSimpleName() + "." + method;
        }

        public void initSdk(Context context) {
            record(name("initSdk"));
        }

        public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int backgroundRes) {
            showBanner(name("showBannerAds"), activity, layout, listener);
        }

        public void setCloseResumeTime(int millis) {
            record(name("setCloseResumeTime ") + millis);
        }

        public void showInterstitialAd(Activity activity) {
            record(name("showInterstitialAd"));
        }

        public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
            reward(name("showRewardVideoAd"), handler);
        }

        public void showNativeNotificationAd(Activity activity) {
            record(name("showNativeNotificationAd"));
        }
    }
}
