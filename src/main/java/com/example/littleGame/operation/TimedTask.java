package com.example.littleGame.operation;

import android.os.Handler;
import android.os.Looper;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.ui.BMatrixDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

/**
 * The activity's one-second timers. A timer thread calls activity.tick() (the free-time countdown)
 * each second while the main tick is on and free time applies; the named tasks count down on the
 * main Looper. Both stop while the activity is paused.
 */
public class TimedTask {
    private static final String BANNER_AD_TASK = "BannerAdTask";
    private static final String NATIVE_AD_TASK = "NativeAdTask";
    private static final String MATRIX_TASK = "MATRIXTask";

    private final BaseActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Task name to seconds left until it is due.
     */
    private final Map<String, Integer> mTasks = new LinkedHashMap<>();
    private volatile boolean mMainTick = true;
    private Timer mTimer;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            for (String name : new ArrayList<>(mTasks.keySet())) {
                Integer left = mTasks.get(name);
                // An earlier task of this second may have cancelled it.
                if (left == null) {
                    continue;
                }
                if (left > 1) {
                    mTasks.put(name, left - 1);
                } else {
                    // Due: it starts over, unless its action cancels it.
                    mTasks.put(name, delayOf(name));
                    runTask(name);
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public TimedTask(BaseActivity activity) {
        mActivity = activity;
    }

    public TimedTask run() {
        onResume();
        return this;
    }

    /**
     * The banner, the native ad and the game matrix. BaseActivity.addMatrixTask adds the matrix
     * again after it has run (it runs once).
     */
    public void initDefaultTask() {
        addTask(BANNER_AD_TASK);
        addTask(NATIVE_AD_TASK);
        addTask(MATRIX_TASK);
    }

    public void onResume() {
        onPause();
        mMainTick = true;
        mHandler.postDelayed(mTick, 1000);
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GameUtil gameUtil = mActivity.getGameUtil();
                if (mMainTick && gameUtil != null && gameUtil.isNeedShowFreeTime()) {
                    mActivity.tick();
                }
            }
        }, 1000, 1000);
    }

    public void onPause() {
        mHandler.removeCallbacks(mTick);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * (Re)starts the named task's countdown.
     */
    public void addTask(String name) {
        mTasks.put(name, delayOf(name));
    }

    public void cancelTask(String name) {
        mTasks.remove(name);
    }

    /**
     * Stops calling activity.tick() until the next onResume; the named tasks go on.
     */
    public void closeMaintick() {
        mMainTick = false;
    }

    public void AddEvent(String name, Runnable event) {
        mActivity.runOnUiThread(event);
    }

    public void destroy() {
        onPause();
        mTasks.clear();
    }

    /**
     * Seconds from adding a task (or from its last run) until it is due.
     */
    private static int delayOf(String name) {
        return BANNER_AD_TASK.equals(name) ? 5 : 30;
    }

    private void runTask(String name) {
        GameUtil gameUtil = mActivity.getGameUtil();
        if (BANNER_AD_TASK.equals(name)) {
            // showBannerAd cancels this task. Without a GameUtil yet it is tried again later.
            if (gameUtil != null) {
                mActivity.showBannerAd(0);
            }
        } else if (NATIVE_AD_TASK.equals(name)) {
            if (gameUtil != null && gameUtil.isOpenNativeAd()) {
                AdSdkInterfaceManager.getInstance().showNativeNotificationAd(mActivity);
            }
        } else if (MATRIX_TASK.equals(name)) {
            // Shown once there are games to list; until then it is tried again later.
            if (!DataManager.getInstance().getGameList().isEmpty()) {
                cancelTask(name);
                new BMatrixDialog(mActivity).show();
            }
        }
    }
}
