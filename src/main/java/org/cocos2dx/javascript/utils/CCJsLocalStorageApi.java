package org.cocos2dx.javascript.utils;

import android.content.Context;

/**
 * The games' JS local storage API object. CCJsApi.init only constructs it; nothing calls it.
 */
public class CCJsLocalStorageApi {
    public CCJsLocalStorageApi(Context context) {
    }
}
