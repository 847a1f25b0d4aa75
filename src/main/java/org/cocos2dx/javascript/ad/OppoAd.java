package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.utils.UUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * Backend for OPPO ads. initSdk(Context) sends optional analytics settings, then initConfig with
 * eight empty strings, then init with the context, an empty string and the temp open id. Splash,
 * banner, reward, interstitial, native-load and notification requests add the scene name. Banners
 * go to the helper's showBanner and preloading to preLoadAds, and splash also passes whether the
 * screen is landscape.
 */
public class OppoAd extends AdSdkInterfaceBase {

    public OppoAd() {
        // Used only by the inherited setBannerAgainShowTime.
        BannerClassName = "com.yywl.oppo_ad.BannerAdBuider";

        ClassesName = "com.yywl.oppo_ad.OPPOAdHeloer";
    }

    @Override
    public void initSdk(Context context) {
        super.initSdk(context);

        // Analytics settings are sent only for Android-login sessions. enabledAnalytics is true
        // only when dc_open_userlog equals 1.
        if(DataManager.getInstance().isAndroidLogin()) {
            Map<String,Object> map = new HashMap<>();
            map.put("app_id", "YOUR_APP_ID");
            map.put("version",  "2.0.1");
            map.put("userid", UUtils.getAndroidTempOpenId(context));
            map.put("enabledAnalytics",DataManager.getInstance().getServerAdConfig("dc_open_userlog") == 1);

            String jsonStr = JSON.toJSONString(map);
            Class<?>[] clazz = new Class[]{String.class};
            Object[] param = new Object[]{jsonStr};
            call(ClassesName, "initExtraArgs", clazz, param);
        }
        //参数固定为空
        Class<?>[] clazz1 = new Class[]{String.class,String.class,
                String.class,String.class,String.class,String.class, String.class, String.class};
        // The count and String types must match the helper's initConfig signature, or getMethod
        // fails and only a log line results.
        Object[] param2 = new Object[]{
                "","","","", "","","",""
        };
        call(ClassesName,"initConfig",clazz1,param2);

        Class<?>[] clazz = new Class[]{Context.class, String.class, String.class};
        Object[] param = new Object[]{context, "", UUtils.getAndroidTempOpenId(context)
        };
        // Sent after initConfig, with the temp open id as the third argument.
        call(ClassesName,"init",clazz,param);

    }

    @Override
    public void showBannerAds(Activity mActivity, LinearLayout mLayout, View.OnClickListener listener, int backgroundRes) {
        String scene = getSceneName(mActivity);

        Class<?>[] clazz1 = new Class[]{Activity.class,LinearLayout.class, View.OnClickListener.class, int.class, String.class};
        Object[] param1 = new Object[]{mActivity, mLayout,listener,backgroundRes, scene};
        // Calls showBanner on the helper, not showBannerAds.
        call(ClassesName,"showBanner",clazz1,param1);

    }


    @Override
    public void showSplashAd(Activity mActivity) {
        String scene = getSceneName(mActivity);

        Class<?>[] clazz1 = new Class[]{Activity.class,boolean.class, String.class};
        // Orientation is sampled when the splash is requested. For example, a 2400x1080 display
        // passes true.
        Object[] param1 = new Object[]{mActivity,isScreenLandscape(mActivity), scene};
        call(ClassesName,"showSplashAd",clazz1,param1);
    }

    @Override
    public void preLoad(Activity activity) {
        Class<?>[] clazz1 = new Class[]{Activity.class};
        Object[] param1 = new Object[]{activity};
        call(ClassesName,"preLoadAds",clazz1,param1);
    }

    @Override
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> complater) {
        String scene = getSceneName(activity);
        Class<?>[] clazz1 = new Class[]{Activity.class, CompletionHandler.class, String.class};
        Object[] param1 = new Object[]{activity,complater, scene};
        call(ClassesName,"showRewardVideoAd",clazz1,param1);
    }

    @Override
    public void showInterstitialAd(Activity mActivity) {
        String scene = getSceneName(mActivity);
        Class<?>[] clazz = new Class[]{Activity.class, String.class};
        Object[] param = new Object[]{mActivity,scene};
        call(ClassesName, "showInterstitialAd", clazz, param);
    }

    @Override
    public void loadNaviteAd(Activity activity, String s) {
        // Only load adds the scene; create, update and the native callbacks keep the base
        // signatures.
        String scene = getSceneName(activity);
        Class<?>[] clazz1 = new Class[]{Activity.class, String.class, String.class};
        Object[] param1 = new Object[]{activity,s, scene};
        call(ClassesName, "loadNaviteAd", clazz1, param1);
    }

    @Override
    public void showNativeNotificationAd(Activity activity) {
        String scene = getSceneName(activity);
        Class<?>[] clazz1 = new Class[]{Activity.class, String.class};
        Object[] param1 = new Object[]{activity, scene };
        call(ClassesName, "showNativeNotificationAd", clazz1, param1);
    }
}
