package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Logs the app's start-up steps.
 */
public class LoggerSelf {

    public static void LogStep(String step) {
        Log.d("LoggerSelf", step);
    }
}
