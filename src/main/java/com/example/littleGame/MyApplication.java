package com.example.littleGame;

import android.app.Application;
import android.content.Context;

import com.example.littleGame.model.PersistenceData;

/**
 * Keeps the application context for code that has no activity at hand (HttpUtils, CCJsApi) and
 * hands it to PersistenceData.
 */
public class MyApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        PersistenceData.init(this);
    }

    public static Context getContext() {
        return mContext;
    }
}
