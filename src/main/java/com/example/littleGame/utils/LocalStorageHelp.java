package com.example.littleGame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value strings kept in SharedPreferences: one file per id, keys under a prefix.
 */
public class LocalStorageHelp {
    private final SharedPreferences sp;
    private final String prefix;

    private LocalStorageHelp(Context context, String id, String prefix) {
        sp = context.getSharedPreferences("LocalStorage" + (id.isEmpty() ? "" : "_" + id), Context.MODE_PRIVATE);
        this.prefix = prefix;
    }

    public static LocalStorageHelp getInstance(Context context) {
        return new LocalStorageHelp(context, "", "");
    }

    public static LocalStorageHelp getInstance(Context context, String id, String prefix) {
        return new LocalStorageHelp(context, id, prefix);
    }

    public void setItem(String key, String value) {
        sp.edit().putString(prefix + key, value).apply();
    }

    /**
     * A missing key gives "".
     */
    public String getItem(String key) {
        return sp.getString(prefix + key, "");
    }
}
