/*
 * Backend for the 233 channel. Every call goes to one helper class, and banner, interstitial and
 * reward requests add the current scene name as a last argument. Start-up is done only by the
 * Application overload of initSdk. It sends the ad arguments, then the optional analytics
 * settings, then the SDK init call. The Context overload is inherited, so initSdk(Context) does
 * nothing for this backend.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.utils.UUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class Channel233Ad extends AdSdkInterfaceBase{
    public Channel233Ad() {
        ClassesName = "com.yywl.libs.channel233.Ad233Helper";
    }

    @Override
    public void initSdk(Application context) {
        super.initSdk(context);
        // The four types are boxed Integer.class, so the helper's initAdArgs must declare Integer
        // parameters rather than int. All four receive the same value.
        Class<?>[] clazz = new Class[]{Integer.class,Integer.class,Integer.class,Integer.class};
        Integer arg = 123;
        Object[] param = new Object[]{
                arg,
                arg,
                arg,
                arg
        };
        call(ClassesName,"initAdArgs",clazz,param);

        //初始化统计
        if(DataManager.getInstance().isAndroidLogin()) {
            Map<String,Object> map = new HashMap<>();
            map.put("app_id", "YOUR_APP_ID");
            map.put("version",  "2.0.1");
            map.put("userid", UUtils.getAndroidTempOpenId(context));
            map.put("enabledAnalytics",DataManager.getInstance().getServerAdConfig("dc_open_userlog") == 1);

            // The map is serialized with fastjson into one JSON string because the helper method
            // takes a single String.
            String jsonStr = JSON.toJSONString(map);
            call(ClassesName, "initExtraArgs", new Class<?>[]{String.class}, new Object[]{jsonStr});
        }
        // Sent last, after the argument and analytics calls, with the application and a fixed
        // string.
        call(ClassesName,"initSdk",new Class<?>[]{Application.class, String.class},new Object[]{context,"ASDFAS"});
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
        String scene = getSceneName(activity);
        Class<?>[] clazz = new Class[]{Activity.class, String.class};
        Object[] param = new Object[]{activity,scene};
        call(ClassesName, "showInterstitialAd", clazz, param);
    }

    @Override
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        String scene = getSceneName(activity);
        Class<?>[] clazz = new Class[]{Activity.class, CompletionHandler.class, String.class};
        Object[] param = new Object[]{activity,handler, scene};
        call(ClassesName, "showRewardVideoAd", clazz, param);
    }

    @Override
    public void clear(Activity activity) {
        super.clear(activity);
    }

    @Override
    public void preLoad(Activity activity) {
        super.preLoad(activity);
    }
}
