// Stand-in for the maker's Xiaomi account and billing library helper: nobody signs in and nothing
// is paid here.
package com.yywl.libs.xiaomi;

import android.app.Activity;

import wendu.dsbridge.CompletionHandler;

public class XiaomiHelper {
    /** "0": not signed in. */
    public void login(Activity activity, CompletionHandler<String> handler) {
        handler.complete("0");
    }

    /** "0": unpaid. */
    public void pay(Activity activity, String order, CompletionHandler<String> handler) {
        handler.complete("0");
    }
}
