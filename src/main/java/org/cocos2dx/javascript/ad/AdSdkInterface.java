/*
 * Declares the ad calls the game makes on the provider the build's channel uses: banner, splash,
 * interstitial, rewarded video, native notification, and a group of native-ad calls that each take
 * a String s.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import wendu.dsbridge.CompletionHandler;

/**
 * The ad calls every provider answers (AdSdkInterfaceBase forwards them to the provider's helper).
 */
public interface AdSdkInterface {
    /**
     * ReflectionCallUtil.showBanners passes 0 as backgroundRes, meaning no background resource.
     */
    void showBannerAds(Activity activity, LinearLayout mLayout, View.OnClickListener listener, int backgroundRes);

    void showSplashAd(Activity mActivity);

    void showInterstitialAd(Activity mActivity);

    /**
     * An implementation answers through handler, as YywlAd does with "0" when there is no video.
     */
    void showRewardVideoAd(Activity activity, CompletionHandler<String> handler);

    void setBannerAgainShowTime(int closeTime);

    void showNativeNotificationAd(Activity activity);

    void createNaviteAd(Activity activity, String s, int width, int x);

    void loadNaviteAd(Activity activity, String s);

    void updateNaviteAd(String s, int x, int y);

    void setNaviteAdOnError(String s, CompletionHandler<String> handler);

    void setNaviteAdOnLoad(String s, CompletionHandler<String> handler);

    void setNaviteAdOnDestory(String s, CompletionHandler<String> handler);

    void nativeAdShow(String s);

    void nativeAdHide(String s);

    void destoryNativeAd(String s);
}
