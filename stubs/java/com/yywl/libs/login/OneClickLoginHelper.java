// Stand-in for the maker's one-click phone sign-in library helper: nobody signs in here.
package com.yywl.libs.login;

import android.app.Activity;

import wendu.dsbridge.CompletionHandler;

public class OneClickLoginHelper {
    /** "0": not signed in. */
    public void oneClickLogin(Activity activity, CompletionHandler<String> handler) {
        handler.complete("0");
    }

    public void logout(Activity activity) {
    }
}
