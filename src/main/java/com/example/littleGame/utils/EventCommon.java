package com.example.littleGame.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * App events: a main-thread Handler that hands every message sent through it to the one
 * registered listener (the running activity).
 */
public class EventCommon extends Handler {

    public interface HandleMsgListener {
        void handleMsg(Message msg);
    }

    private static EventCommon instance;
    private static WeakReference<HandleMsgListener> listener;

    private EventCommon() {
        super(Looper.getMainLooper());
    }

    public static synchronized EventCommon getInstance() {
        if (instance == null) {
            instance = new EventCommon();
        }
        return instance;
    }

    public void setListener(HandleMsgListener msgListener) {
        listener = new WeakReference<>(msgListener);
    }

    public static void send(int what, Object obj, Handler handler) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        HandleMsgListener l = listener == null ? null : listener.get();
        if (l != null) {
            l.handleMsg(msg);
        }
    }
}
