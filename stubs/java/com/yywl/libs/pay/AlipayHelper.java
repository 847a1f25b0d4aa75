// Stand-in for the maker's Alipay library helper: no payment is made here, so it answers unpaid.
package com.yywl.libs.pay;

import android.app.Activity;

import wendu.dsbridge.CompletionHandler;

public class AlipayHelper {
    /** The resultStatus answered: 6001 (cancelled, unpaid) unless a test sets another. */
    public static int resultStatus = 6001;

    public void alipay(Activity activity, String orderInfo, CompletionHandler<String> handler) {
        handler.complete("{\"resultStatus\":" + resultStatus + "}");
    }

    public void alipaySign(Activity activity, String orderInfo, CompletionHandler<String> handler) {
        alipay(activity, orderInfo, handler);
    }
}
