// Stand-in for the maker's Huawei account and billing library helper: nobody signs in and nothing
// is paid here.
package com.yywl.libs.huawei;

import wendu.dsbridge.CompletionHandler;

public class HuaweiHelper {
    /** "0": not signed in. */
    public void login(CompletionHandler<String> handler) {
        handler.complete("0");
    }

    public void autoLogin(CompletionHandler<String> handler) {
        handler.complete("0");
    }

    public void logout(CompletionHandler<String> handler) {
        handler.complete("0");
    }

    /** "0": unpaid. */
    public void pay(String sku, String payInfo, CompletionHandler<String> handler) {
        handler.complete("0");
    }

    /** No paid orders are waiting. */
    public void checkMissOrders(CompletionHandler<String> handler) {
        handler.complete("[]");
    }

    public void retCheckPaySign(String orderId, CompletionHandler<String> handler) {
        handler.complete("0");
    }
}
