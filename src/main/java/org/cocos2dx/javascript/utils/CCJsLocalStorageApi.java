package org.cocos2dx.javascript.utils;

import android.content.Context;

import com.example.littleGame.utils.LocalStorageHelp;

/**
 * The games' JS local storage, kept through LocalStorageHelp.
 */
public class CCJsLocalStorageApi {
    private final LocalStorageHelp storage;

    public CCJsLocalStorageApi(Context context) {
        storage = LocalStorageHelp.getInstance(context);
    }
}
