package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bbayj.bbayj.R;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.UUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * Backend for Gromore ads. Splash, reward, native notification, native create, banner and
 * interstitial requests add the scene name as a last argument; the splash request goes to the
 * helper's showSplashAdActivity. initSdk(Context) sends the slot identifiers, then the optional
 * analytics settings, then the SDK init call. setBannerAgainShowTime is inherited and targets the
 * BannerAdBuilder helper. The Application overload of initSdk stays a no-op.
 */
public class GromoreAD extends AdSdkInterfaceBase {
    public GromoreAD() {
        BannerClassName = "com.yywl.libs.gromoread.BannerAdBuilder";
        ClassesName = "com.yywl.libs.gromoread.GromoreAdHelper";
    }

    @Override
    public void initSdk(Context context) {
        super.initSdk(context);
        // Ten String arguments passed by position, so their order must match the helper's
        // initAdArgs parameters exactly.
        Class<?>[] clazz = new Class[]{String.class,String.class,
                String.class,String.class,String.class, String.class,
                String.class, String.class, String.class,String.class};
        Object[] param = new Object[]{
                "YOUR_GROMORE_SLOT_ID_1", "YOUR_GROMORE_SLOT_ID_2", "YOUR_GROMORE_SLOT_ID_3", "YOUR_GROMORE_SLOT_ID_4",
                "YOUR_GROMORE_SLOT_ID_5", "YOUR_GROMORE_SLOT_ID_6", "YOUR_GROMORE_SLOT_ID_7", "YOUR_GROMORE_SLOT_ID_8",
                "%GROMORE_AD_INTERSTITIALFULL%", "%GROMORE_AD_INTERSTITIALFULL_LAND%"
        };
        call(ClassesName,"initAdArgs",clazz,param);

        //初始化统计
        if(DataManager.getInstance().isAndroidLogin()) {
            Map<String,Object> map = new HashMap<>();
            map.put("app_id", "YOUR_APP_ID");
            map.put("version",  "2.0.1");
            map.put("userid", UUtils.getAndroidTempOpenId(context));
            map.put("enabledAnalytics",DataManager.getInstance().getServerAdConfig("dc_open_userlog") == 1);

            String jsonStr = JSON.toJSONString(map);
            call(ClassesName, "initExtraArgs", new Class<?>[]{String.class}, new Object[]{jsonStr});
        }

        // The agreement flag is read once here, so a confirmation made after this call is not
        // passed to the SDK unless initSdk runs again. The app name and temp open id follow it.
        call(ClassesName, "initSdk", new Class<?>[]{Context.class,String.class,boolean.class,String.class,String.class},
                new Object[]{context, "YOUR_GROMORE_APP_ID", PersistenceData.getInstance().isConfirmUserAgreement(),
                        context.getResources().getString(R.string.app_name), UUtils.getAndroidTempOpenId(context)} );
    }

    @Override
    public void showSplashAd(Activity mActivity) {
        Class<?>[] clazz = new Class[]{Activity.class, String.class};
        Object[] param = new Object[]{mActivity,getSceneName(mActivity)};
        // The helper method is named showSplashAdActivity, not showSplashAd.
        call(ClassesName, "showSplashAdActivity", clazz, param);
    }

    @Override
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        Class<?>[] clazz = new Class[]{Activity.class, CompletionHandler.class, String.class};
        Object[] param = new Object[]{activity,handler, getSceneName(activity)};
        call(ClassesName, "showRewardVideoAd", clazz, param);
    }

    @Override
    public void showNativeNotificationAd(Activity activity) {
        Class<?>[] clazz = new Class[]{Activity.class, String.class};
        Object[] param = new Object[]{activity, getSceneName(activity)};
        call(ClassesName, "showNativeNotificationAd", clazz, param);
    }

    @Override
    public void createNaviteAd(Activity activity, String s, int width, int x) {
        // Only create adds the scene; load, update and the native callbacks use the base
        // signatures without one.
        String scene = getSceneName(activity);
        Class<?>[] clazz = new Class[]{Activity.class,String.class,int.class, int.class, String.class};
        Object[] param = new Object[]{activity,s,width,x, scene};
        call(ClassesName, "createNaviteAd", clazz, param);
    }

    @Override
    public void showBannerAds(Activity activity, LinearLayout mLayout, View.OnClickListener listener, int backgroundRes) {
        String scene = getSceneName(activity);
        Class<?>[] clazz = new Class[]{Activity.class,LinearLayout.class, View.OnClickListener.class,int.class, String.class};
        Object[] param = new Object[]{activity,mLayout,listener,backgroundRes,scene};
        call(ClassesName, "showBannerAds", clazz, param);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Class<?>[] clazz = new Class[]{Activity.class, String.class};
        Object[] param = new Object[]{activity, getSceneName(activity)};
        call(ClassesName, "showInterstitialAd", clazz, param);
    }
}
