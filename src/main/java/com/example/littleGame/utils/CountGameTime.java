package com.example.littleGame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.littleGame.MyApplication;

/**
 * Play time per game, in seconds, kept in SharedPreferences.
 */
public class CountGameTime {
    private static CountGameTime instance;

    public static synchronized CountGameTime getInstance() {
        if (instance == null) {
            instance = new CountGameTime();
        }
        return instance;
    }

    public synchronized void AddGameTime(String name, long seconds) {
        SharedPreferences sp = MyApplication.getContext().getSharedPreferences("CountGameTime", Context.MODE_PRIVATE);
        sp.edit().putLong(name, sp.getLong(name, 0) + seconds).apply();
    }
}
