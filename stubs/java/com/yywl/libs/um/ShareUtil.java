// Stand-in for the maker's share and third-party sign-in library: nothing is shared and nobody is
// signed in here.
package com.yywl.libs.um;

import android.app.Activity;
import android.content.Context;

import wendu.dsbridge.CompletionHandler;

public class ShareUtil {
    /** Nothing to set up: the encoded key is not decoded. */
    public static void Init(Context context, String key) {
    }

    public void openShareBoard(Activity activity, String title, String content, String uri, String shareUrl,
                               CompletionHandler<Boolean> handler) {
        handler.complete(Boolean.FALSE);
    }

    /** "0": not signed in. */
    public void getThirdAuth(Activity activity, int type, CompletionHandler<String> handler) {
        handler.complete("0");
    }
}
