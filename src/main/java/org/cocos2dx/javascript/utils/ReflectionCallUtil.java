/*
 * Gives the app static entry points for payment, platform login, one-click login, third-party auth
 * and sharing. Each builds a parameter-type array and hands it, with the helper's class name,
 * method name and arguments, to one shared AdSdkInterfaceBase.call. Results come back only through
 * the CompletionHandler passed in, or through GameUtil for wechatAppPay. The last two methods go
 * to AdSdkInterfaceManager instead, to show the channel's banner and set how long a closed one
 * stays away.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameUtil;

import org.cocos2dx.javascript.ad.AdSdkInterfaceBase;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

import wendu.dsbridge.CompletionHandler;

/**
 * Login, pay, auth and share calls, passed by reflection to the vendor helpers so each library is
 * found only at run time. A helper that is absent is logged and its handler is never completed.
 */
public class ReflectionCallUtil {
    /**
     * These are fully qualified names of helper classes, reached only as strings, so nothing here
     * refers to those libraries at compile time.
     */
    private static final String SHARE = "com.yywl.libs.um.ShareUtil";
    private static final String ALIPAY = "com.yywl.libs.pay.AlipayHelper";
    private static final String WECHAT = "com.yywl.libs.pay.WechatHelper";
    private static final String HUAWEI = "com.yywl.libs.huawei.HuaweiHelper";
    private static final String XIAOMI = "com.yywl.libs.xiaomi.XiaomiHelper";
    private static final String ONE_CLICK = "com.yywl.libs.login.OneClickLoginHelper";

    /**
     * This AdSdkInterfaceBase is kept only for its call method; its ad class-name fields are never
     * set here.
     */
    private static final AdSdkInterfaceBase caller = new AdSdkInterfaceBase();

    /**
     * Each Class array must list the helper method's parameter types in the same order as the
     * arguments that follow it, since the types are what pick out the method.
     */
    private static void call(String className, String m, Class<?>[] clazz, Object... parameters) {
        caller.call(className, m, clazz, parameters);
    }

    public static void alipay(Activity activity, String orderInfo, CompletionHandler<String> handler) {
        call(ALIPAY, "alipay", new Class<?>[]{Activity.class, String.class, CompletionHandler.class},
                activity, orderInfo, handler);
    }

    public static void alipaySign(Activity activity, String orderInfo, CompletionHandler<String> handler) {
        call(ALIPAY, "alipaySign", new Class<?>[]{Activity.class, String.class, CompletionHandler.class},
                activity, orderInfo, handler);
    }

    /**
     * wechatPay takes no handler, so its outcome never reaches the caller through this class.
     */
    public static void wechatPay(Activity activity, String appId, String userName, String orderInfo) {
        call(WECHAT, "wechatPay", new Class<?>[]{Activity.class, String.class, String.class, String.class},
                activity, appId, userName, orderInfo);
    }

    /**
     * The result goes to the handler BaseActivity.wechatAppPay stored in GameUtil.
     */
    public static void wechatAppPay(Activity activity, String payInfo) {
        // The handler is built here rather than taken from the caller: only complete(String) does
        // anything, passing the result to GameUtil, while complete() and progress data are
        // dropped.
        CompletionHandler<String> handler = new CompletionHandler<String>() {
            @Override
            public void complete(String result) {
                GameUtil.onWechatAppPayResult(result);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(String value) {
            }
        };
        call(WECHAT, "wechatAppPay", new Class<?>[]{Activity.class, String.class, CompletionHandler.class},
                activity, payInfo, handler);
    }

    public static void huaweiLogin(CompletionHandler<String> handler) {
        call(HUAWEI, "login", new Class<?>[]{CompletionHandler.class}, handler);
    }

    public static void huaweiAutoLogin(CompletionHandler<String> handler) {
        call(HUAWEI, "autoLogin", new Class<?>[]{CompletionHandler.class}, handler);
    }

    public static void huaweiLogout(CompletionHandler<String> handler) {
        call(HUAWEI, "logout", new Class<?>[]{CompletionHandler.class}, handler);
    }

    /**
     * skuProductId and payInfo are passed on untouched, and the helper answers through handler.
     */
    public static void huaweiPay(String skuProductId, String payInfo, CompletionHandler<String> handler) {
        call(HUAWEI, "pay", new Class<?>[]{String.class, String.class, CompletionHandler.class},
                skuProductId, payInfo, handler);
    }

    public static void checkMissOrders(CompletionHandler<String> handler) {
        call(HUAWEI, "checkMissOrders", new Class<?>[]{CompletionHandler.class}, handler);
    }

    public static void retCheckPaySign(String orderId, CompletionHandler<String> handler) {
        call(HUAWEI, "retCheckPaySign", new Class<?>[]{String.class, CompletionHandler.class}, orderId, handler);
    }

    public static void miLogin(Activity activity, CompletionHandler<String> handler) {
        call(XIAOMI, "login", new Class<?>[]{Activity.class, CompletionHandler.class}, activity, handler);
    }

    public static void xiaomiPay(Activity activity, String order, CompletionHandler<String> handler) {
        call(XIAOMI, "pay", new Class<?>[]{Activity.class, String.class, CompletionHandler.class},
                activity, order, handler);
    }

    public static void oneClickLogin(Activity activity, CompletionHandler<String> handler) {
        call(ONE_CLICK, "oneClickLogin", new Class<?>[]{Activity.class, CompletionHandler.class}, activity, handler);
    }

    public static void logout(Activity activity) {
        call(ONE_CLICK, "logout", new Class<?>[]{Activity.class}, activity);
    }

    /**
     * type is autoboxed into the Object varargs while the array lists int.class, so the helper
     * method must declare a primitive int.
     */
    public static void getThirdAuth(Activity activity, int type, CompletionHandler<String> handler) {
        call(SHARE, "getThirdAuth", new Class<?>[]{Activity.class, int.class, CompletionHandler.class},
                activity, type, handler);
    }

    public static void openShareBoard(Activity activity, String title, String content, String uri, String shareUrl,
                                      CompletionHandler<Boolean> handler) {
        // The Boolean handler is declared as CompletionHandler.class because generics are erased
        // at run time, so the same class serves the String handlers above.
        call(SHARE, "openShareBoard", new Class<?>[]{Activity.class, String.class, String.class, String.class,
                String.class, CompletionHandler.class}, activity, title, content, uri, shareUrl, handler);
    }

    /**
     * Shows the channel's banner in layout after delayTime ms, on the main thread, with no
     * background resource.
     */
    public static void showBanners(final BaseActivity activity, final LinearLayout layout,
                                   final View.OnClickListener listener, int delayTime) {
        // The main Looper runs the banner call, so showBanners may be called from any thread, and
        // even a delayTime of 0 posts the call rather than running it at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdSdkInterfaceManager.getInstance().showBannerAds(activity, layout, listener, 0);
            }
        }, delayTime);
    }

    /**
     * closeTime is in ms: how long a closed banner stays away.
     */
    public static void setBannerAgainShowTime(int closeTime) {
        // The value is forwarded unchanged; nothing here checks or converts it, so zero or
        // negative times reach the manager as they are.
        AdSdkInterfaceManager.getInstance().setBannerAgainShowTime(closeTime);
    }
}
