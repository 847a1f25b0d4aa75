// Stand-in for the maker's OAID (MIIT device id) library helper: there is no OAID here.
package com.yywl.libs.oaid;

import android.content.Context;

import wendu.dsbridge.CompletionHandler;

public class MiitHelper {
    public void getDeviceIds(Context context, CompletionHandler<String> handler) {
        handler.complete("");
    }
}
