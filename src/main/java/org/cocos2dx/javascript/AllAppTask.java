package org.cocos2dx.javascript;

import android.app.Activity;

import com.example.littleGame.BaseActivity;

import wendu.dsbridge.CompletionHandler;

/**
 * The game's text input: onShowEditReturn shows the activity's edit field and keeps the handler;
 * the typed text comes back once through onEditReturn when the field loses focus.
 */
public class AllAppTask {
    private static CompletionHandler<String> editHandler;

    public static synchronized void onShowEditReturn(final Activity activity, CompletionHandler<String> handler) {
        editHandler = handler;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).showEdit();
            }
        });
    }

    public static void onEditReturn(String text) {
        CompletionHandler<String> handler;
        synchronized (AllAppTask.class) {
            handler = editHandler;
            editHandler = null;
        }
        if (handler != null) {
            handler.complete(text);
        }
    }
}
