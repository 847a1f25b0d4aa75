/*
 * Picks one ad backend when the singleton is first created and routes every ad request from the
 * game to it. The choice is made once in the constructor from install state and channel flags, and
 * it never changes afterwards. If no flag matches, the backend stays null and every forwarding
 * method does nothing. For the YYWL backend, splash, banner and reward requests are also gated on
 * the server config value dc_yyad; all other requests pass straight through.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.service.SdkManager;

import wendu.dsbridge.CompletionHandler;

public class AdSdkInterfaceManager{
    private static AdSdkInterfaceManager instance;
    /**
     * The backend is chosen on first use, so SdkManager and PersistenceData must already hold
     * their data when this is first called.
     */
    public static AdSdkInterfaceManager getInstance() {
        if (instance == null) {
            instance = new AdSdkInterfaceManager();
        }
        return instance;
    }

    /**
     * Set once in the constructor; it is null when no channel flag matched.
     */
    AdSdkInterfaceBase adSdkInterface;
    /**
     * True for newly installed users outside the 233 channel. When true, it takes precedence over
     * every other channel check.
     */
    boolean isUseYYWLAd = false;
    public AdSdkInterfaceManager(){
        SdkManager sm = SdkManager.getInstance();
        // Example: a new-install user on a Vivo build gets YywlAd, while a returning Vivo user
        // gets VivoAd. A new-install user on the 233 channel falls through to the flag chain
        // below.
        isUseYYWLAd = PersistenceData.getInstance().isNewInstallUser() && !sm.isChannel233();
        // The flags are checked in this order and the first true one decides. A build with several
        // flags set gets the earliest matching backend.
        if(isUseYYWLAd)
            adSdkInterface = new YywlAd();
        else if(sm.isVivoAd()){
            adSdkInterface = new VivoAd();
        }
        else if (sm.isATAd()){
            adSdkInterface = new TopOnAd();
        }
        else if (sm.isAdScope()){
            adSdkInterface = new HubAd();
        }
        else if(sm.isOPPOAd()){
            adSdkInterface = new OppoAd();
        }
        else if(sm.isGromoreAd()){
            adSdkInterface = new GromoreAD();
        }
        else if(sm.isXiaomiAd()){
            adSdkInterface = new XiaomiAd();
        }
        else if(sm.isChannel233()){
            adSdkInterface = new Channel233Ad();
        }
        if(adSdkInterface == null)
            Log.e("AdSdkInterfaceManager","广告初始化失败");
    }

    boolean isOnlineVersion() {
        return true;
    }

    public void initSdk(Context context) {
        if(adSdkInterface != null)
            adSdkInterface.initSdk(context);
    }
    public void initSdk(Application context) {
        if(adSdkInterface != null)
            adSdkInterface.initSdk(context);
    }

    public void showSplashAd(Activity mActivity) {
        if(adSdkInterface != null) {
            // For YYWL users the splash is shown only when dc_yyad equals 1; any other value skips
            // it.
            if(isUseYYWLAd) {
                if(DataManager.getInstance().getServerAdConfig("dc_yyad") == 1)
                    adSdkInterface.showSplashAd(mActivity);
            }
            else
                adSdkInterface.showSplashAd(mActivity);
        }
    }

    public void showInterstitialAd(Activity mActivity) {
        if(adSdkInterface != null)
            adSdkInterface.showInterstitialAd(mActivity);
    }

    public void showBannerAds(Activity activity, LinearLayout mLayout, View.OnClickListener listener, int backgroundRes){
        if(adSdkInterface != null) {
            if(isUseYYWLAd) {
                if(DataManager.getInstance().getServerAdConfig("dc_yyad") == 1)
                    adSdkInterface.showBannerAds(activity, mLayout, listener, backgroundRes);
            }
            else
                adSdkInterface.showBannerAds(activity, mLayout, listener, backgroundRes);
        }
    }

    public void setBannerAgainShowTime(int closeTime){
        if(adSdkInterface != null)
            adSdkInterface.setBannerAgainShowTime(closeTime);
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        if(adSdkInterface != null) {
            if(isUseYYWLAd) {
                // When dc_yyad is not 1, the handler is completed immediately with "1" instead of
                // showing a video. If no backend exists at all, the handler is never completed.
                if(DataManager.getInstance().getServerAdConfig("dc_yyad") == 1)
                    adSdkInterface.showRewardVideoAd(activity,handler);
                else
                    handler.complete("1");
            }
            else
                adSdkInterface.showRewardVideoAd(activity, handler);
        }
    }

    public void showNativeNotificationAd(Activity activity) {
        if(adSdkInterface != null) {
            adSdkInterface.showNativeNotificationAd(activity);
        }
    }

    /**
     * Native-ad requests are forwarded without the dc_yyad gate, even for YYWL users.
     */
    public void createNaviteAd(Activity activity, String s, int width, int x) {

            if(adSdkInterface != null)
                adSdkInterface.createNaviteAd(activity,s,width,x);

    }

    public void loadNaviteAd(Activity activity, String s) {
            if(adSdkInterface != null)
                adSdkInterface.loadNaviteAd(activity,s);

    }

    public void updateNaviteAd(String s, int x, int y) {
            if(adSdkInterface != null)
                adSdkInterface.updateNaviteAd(s,x,y);

    }

    public void setNaviteAdOnError(String s, CompletionHandler<String> handler) {
            if(adSdkInterface != null) {
                adSdkInterface.setNaviteAdOnError(s, handler);
            }

    }

    public void setNaviteAdOnLoad(String s, CompletionHandler<String> handler) {
            if(adSdkInterface != null) {
                adSdkInterface.setNaviteAdOnLoad(s, handler);
            }

    }

    public void setNaviteAdOnDestory(String s, CompletionHandler<String> handler) {
            if(adSdkInterface != null) {
                adSdkInterface.setNaviteAdOnDestory(s, handler);
            }

    }

    public void nativeAdShow(String s) {
            if(adSdkInterface != null)
                adSdkInterface.nativeAdShow(s);

    }

    public void nativeAdHide(String s) {
            if(adSdkInterface != null)
                adSdkInterface.nativeAdHide(s);

    }

    public void destoryNativeAd(String s) {
            if(adSdkInterface != null)
                adSdkInterface.destoryNativeAd(s);

    }

    public void preLoad(Activity activity) {
            if(adSdkInterface != null) {
                adSdkInterface.preLoad(activity);
            }

    }

    public void onPause(Activity activity) {
            if(adSdkInterface != null)
                adSdkInterface.onPause(activity);

    }

    /**
     * Unlike the other lifecycle hooks, this does not forward, so a backend's clear override is
     * never reached through the manager.
     */
    public void clear(Activity activity) {
    }

    /**
     * Returns null when no backend was chosen.
     */
    public AdSdkInterfaceBase getAdSdkInterface(){
        return adSdkInterface;
    }
}
