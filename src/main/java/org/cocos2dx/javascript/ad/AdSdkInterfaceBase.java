/*
 * Forwards ad requests to a helper class that is looked up by name at run time through reflection.
 * Each show, native-ad and banner-timer method packs its arguments into a parameter-type array and
 * a matching value array and passes both to call. Most requests go to the class named in
 * ClassesName; only the banner close timer goes to BannerClassName. Subclasses set these names in
 * their constructors and override the methods whose helper signature differs, often by adding a
 * scene name as the last argument. Any reflection failure is logged and swallowed, so a missing
 * helper or a mismatched signature makes the request do nothing.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.BaseActivity;

import java.lang.reflect.Method;

import wendu.dsbridge.CompletionHandler;

public class AdSdkInterfaceBase implements AdSdkInterface {
    /**
     * Fully qualified name of the helper that receives most calls. It is null in this class, so an
     * unconfigured instance fails inside Class.forName and only logs.
     */
    protected String ClassesName;
    /**
     * Helper that only setBannerAgainShowTime uses. A subclass that never sets it makes that call
     * fail and log.
     */
    protected String BannerClassName;

    /**
     * Resolves className, then finds the public method m whose parameter types exactly match
     * clazz. It builds a new instance with the no-argument constructor on every call, invokes m on
     * it and returns the result. Any state the helper keeps between calls must therefore live
     * outside the instance. Any exception, including one thrown inside m, yields null.
     */
    public Object call(String className, String m, Class<?>[] clazz, Object... parameters) {
        try {
            //加载 class路径  (调用类)所属类的路径
            Class<?> clz = Class.forName(className);
            //getMethod 指定 传入的 方法名字
            Method method = clz.getMethod(m, clazz);
            //给(执行)method 指定类 传入的变量  invoke 执行 方法
            Object o = clz.newInstance();
            return method.invoke(o, parameters);
        } catch (Exception e) {
            Log.d("ReflectionCall", "ERR: className :" + className+" m:"+m);
            // When the device-id lookup fails, the CompletionHandler passed as the second argument
            // is completed with an empty string, so its waiting caller still gets an answer.
            if (m.equals("getDeviceIds") && className.equals("com.yywl.libs.oaid.MiitHelper")){
                ((CompletionHandler)parameters[1]).complete("");
            }
            return null;
        }
    }

    /**
     * These do nothing here. Subclasses that need start-up work override the overload that the
     * manager is actually called with.
     */
    public void initSdk(Context context) {

    }

    public void initSdk(Application application) {

    }

    @Override
    public void showBannerAds(Activity activity, LinearLayout mLayout,
                              View.OnClickListener listener, int backgroundRes){
        // getMethod matches types exactly, so backgroundRes is declared as int.class even though
        // its value is autoboxed to Integer in the value array.
        Class<?>[] clazz = new Class[]{Activity.class,LinearLayout.class, View.OnClickListener.class,int.class};
        Object[] param = new Object[]{activity,mLayout,listener,backgroundRes};
        call(ClassesName,"showBannerAds",clazz,param);
    }

    /**
     * Does nothing by default, so a splash request has no effect unless a subclass overrides this.
     */
    @Override
    public void showSplashAd(Activity mActivity) {

    }

    @Override
    public void showInterstitialAd(Activity mActivity) {
        Class<?>[] clazz = new Class[]{Activity.class};
        Object[] param = new Object[]{mActivity};
        call(ClassesName,"showInterstitialAd",clazz,param);
    }

    @Override
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler){
        Class<?>[] clazz = new Class[]{Activity.class, CompletionHandler.class};
        Object[] param = new Object[]{activity,handler};
        call(ClassesName,"showRewardVideoAd",clazz,param);
    }

    @Override
    public void setBannerAgainShowTime(int closeTime){
        Class<?>[] clazz = new Class[]{int.class};
        Object[] param = new Object[]{closeTime};
        // Goes to BannerClassName's setCloseResumeTime rather than to ClassesName.
        call(BannerClassName,"setCloseResumeTime",clazz,param);
    }

    public void clear(Activity activity) {

    }

    public void preLoad(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    @Override
    public void showNativeNotificationAd(Activity activity) {
        Class<?>[] clazz = new Class[]{Activity.class};
        Object[] param = new Object[]{activity};
        call(ClassesName,"showNativeNotificationAd",clazz,param);
    }

    @Override
    public void createNaviteAd(Activity activity, String s, int width, int x) {
        Class<?>[] clazz = new Class[]{Activity.class,String.class,int.class, int.class};
        Object[] param = new Object[]{activity,s,width,x};
        call(ClassesName,"createNaviteAd",clazz,param);
    }

    @Override
    public void loadNaviteAd(Activity activity, String s) {
        Class<?>[] clazz = new Class[]{Activity.class,String.class};
        Object[] param = new Object[]{activity,s};
        call(ClassesName,"loadNaviteAd",clazz,param);
    }

    @Override
    public void updateNaviteAd(String s, int x, int y) {
        Class<?>[] clazz = new Class[]{String.class,int.class,int.class};
        Object[] param = new Object[]{s,x,y};
        call(ClassesName,"updateNaviteAd",clazz,param);
    }

    @Override
    public void setNaviteAdOnError(String s, CompletionHandler<String> handler) {
        Class<?>[] clazz = new Class[]{String.class, CompletionHandler.class};
        Object[] param = new Object[]{s,handler};
        call(ClassesName,"setNaviteAdOnError",clazz,param);
    }

    @Override
    public void setNaviteAdOnLoad(String s, CompletionHandler<String> handler) {
        Class<?>[] clazz = new Class[]{String.class, CompletionHandler.class};
        Object[] param = new Object[]{s,handler};
        call(ClassesName,"setNaviteAdOnLoad",clazz,param);
    }

    @Override
    public void setNaviteAdOnDestory(String s, CompletionHandler<String> handler) {
        Class<?>[] clazz = new Class[]{String.class, CompletionHandler.class};
        Object[] param = new Object[]{s,handler};
        call(ClassesName,"setNaviteAdOnDestory",clazz,param);
    }

    @Override
    public void nativeAdShow(String s) {
        Class<?>[] clazz = new Class[]{String.class};
        Object[] param = new Object[]{s};
        call(ClassesName,"nativeAdShow",clazz,param);
    }

    @Override
    public void nativeAdHide(String s) {
        Class<?>[] clazz = new Class[]{String.class};
        Object[] param = new Object[]{s};
        call(ClassesName,"nativeAdHide",clazz,param);
    }

    @Override
    public void destoryNativeAd(String s) {
        Class<?>[] clazz = new Class[]{String.class};
        Object[] param = new Object[]{s};
        call(ClassesName,"destoryNativeAd",clazz,param);
    }

    /**
     * Compares pixel width with height on the default display. A square display counts as
     * portrait. Example: 1920x1080 gives true and 1080x1920 gives false.
     */
    public boolean isScreenLandscape(Activity mActivity) {
        final DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels > dm.heightPixels;
    }

    public String getSceneName(Activity activity){
        // Any activity that is not a BaseActivity gets an empty string, so helpers still receive a
        // String scene argument.
        if(activity instanceof BaseActivity) {
            return ((BaseActivity)activity).getSceneName();
        }
        return "";
    }
}
