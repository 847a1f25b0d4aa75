package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.example.littleGame.game.GameUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

/**
 * Starts the SDKs and receives the activity lifecycle from BaseActivity. It keeps the activities
 * handed to setGLSurfaceView; lifecycle calls with no SDK behind them do nothing.
 */
public class SDKWrapper {
    private static SDKWrapper instance;
    private Activity activity;
    private boolean isInit;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    public void setGLSurfaceView(Activity activity) {
        this.activity = activity;
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Called once the user agreement is confirmed, by every activity created after it; the SDKs
     * start on the first call only. Both initSdk overloads run, because each provider overrides
     * only one of them.
     */
    public void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        AdSdkInterfaceManager.getInstance().initSdk(context);
        AdSdkInterfaceManager.getInstance().initSdk((Application) context.getApplicationContext());
        GameUtil.checkIsNeedInitUM(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
        AdSdkInterfaceManager.getInstance().onPause(activity);
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The second Back press within two seconds: leave the app by finishing every activity still open.
     */
    public void onBackPressed() {
        for (WeakReference<Activity> ref : activities) {
            Activity open = ref.get();
            if (open != null && !open.isFinishing()) {
                open.finish();
            }
        }
        activities.clear();
    }
}
