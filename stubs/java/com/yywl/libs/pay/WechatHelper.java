// Stand-in for the maker's WeChat pay library helper: no payment is made here, so it answers unpaid.
package com.yywl.libs.pay;

import android.app.Activity;
import android.util.Log;

import wendu.dsbridge.CompletionHandler;

public class WechatHelper {
    /** The app pay result answered: "0" (unpaid) unless a test sets another. */
    public static String appPayResult = "0";

    public void wechatPay(Activity activity, String appId, String userName, String orderInfo) {
        Log.d("WechatHelper", "wechatPay " + appId + " " + orderInfo);
    }

    public void wechatAppPay(Activity activity, String payInfo, CompletionHandler<String> handler) {
        handler.complete(appPayResult);
    }
}
