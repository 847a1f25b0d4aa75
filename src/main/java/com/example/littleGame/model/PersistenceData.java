package com.example.littleGame.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.UUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

/**
 * What the app keeps between runs, in one SharedPreferences file: the agreement state, the ids,
 * the daily free play time, the cached dynamic config and the install / use times.
 * MyApplication calls init once; everyone else uses getInstance.
 */
public class PersistenceData {
    public static final String PREFS = "PersistenceData";
    private static final int DAY_SECONDS = 24 * 60 * 60;
    private static PersistenceData instance;

    private final Context context;
    private final SharedPreferences sp;

    /** Free play seconds left today: the day's allowance less usedSecond, never below 0. */
    public int freeSecond;
    /** Free play seconds used today. */
    private int usedSecond;
    /** Today's allowance in seconds as last read (MIN_VALUE: none yet); -1 is a whole free day. */
    private int allowance = Integer.MIN_VALUE;
    /** The local day (days since the epoch) that freeSecond belongs to. */
    private long freeDay;

    public static void init(Context context) {
        instance = new PersistenceData(context);
    }

    public static PersistenceData getInstance() {
        if (instance == null) {
            init(MyApplication.getContext());
        }
        return instance;
    }

    private PersistenceData(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains("firstRunMillis")) {
            sp.edit().putLong("firstRunMillis", System.currentTimeMillis()).apply();
        }
        // Makes the temp open id once and fills UUtils._openid for the first requests.
        UUtils.getAndroidTempOpenId(context);
        usedSecond = sp.getInt("freeUsed", 0);
        freeDay = sp.getLong("freeDay", -1);
        refreshFreeTime();
    }

    public Context getContext() {
        return context;
    }

    public boolean isConfirmUserAgreement() {
        return sp.getBoolean("userAgreement", false);
    }

    public void saveUserAgreementStaus() {
        sp.edit().putBoolean("userAgreement", true).apply();
    }

    public void saveRejectUserAgreementTime() {
        sp.edit().putLong("rejectAgreementTime", System.currentTimeMillis()).apply();
    }

    public void saveRequestPermissionsTime() {
        sp.edit().putLong("requestPermissionsTime", System.currentTimeMillis()).apply();
    }

    /**
     * The login reply's data.userid when logged in and present, else the temp open id.
     */
    public String getUserId() {
        JSONObject login = (JSONObject) DataManager.getInstance().getAndroidLoginData();
        if (login != null) {
            JSONObject data = login.getJSONObject("data");
            if (data != null && !TextUtils.isEmpty(data.getString("userid"))) {
                return data.getString("userid");
            }
        }
        return UUtils.getAndroidTempOpenId(context);
    }

    public String getOpneId() {
        return getUserId();
    }

    /**
     * Replaces the temp open id (an account found again by findUserBack).
     */
    public void setTempOpenId(String openId) {
        sp.edit().putString("tempOpenId", openId).apply();
        UUtils._openid = openId;
    }

    /**
     * VIP while the later of the login's vip_endtime and the stored "vipEndTime" (seconds since
     * the epoch) is still ahead.
     */
    public boolean getIsVip() {
        Long loginEnd = DataManager.getInstance().getVipEndTime();
        long end = loginEnd == null ? 0 : loginEnd;
        try {
            end = Math.max(end, Long.parseLong(LocalStorageHelp.getInstance(context).getItem("vipEndTime")));
        } catch (NumberFormatException e) {
            // nothing stored
        }
        return end > System.currentTimeMillis() / 1000;
    }

    /**
     * Called once a second while the free time shows. Counts one second down and says whether
     * time is left; a whole free day does not count down.
     */
    public boolean isFreeGameSecond() {
        refreshFreeTime();
        if (allowance == -1) {
            return true;
        }
        if (freeSecond > 0) {
            freeSecond--;
            usedSecond++;
        }
        return freeSecond > 0;
    }

    public void saveFreeGameSecond() {
        sp.edit().putInt("freeUsed", usedSecond).putLong("freeDay", freeDay).apply();
    }

    public int getFreeGameTime() {
        refreshFreeTime();
        return freeSecond;
    }

    /**
     * Today is a whole free day (dc_free_times entry -1).
     */
    public boolean isFirstDayFree() {
        refreshFreeTime();
        return allowance == -1;
    }

    /**
     * A new day starts with nothing used. The time left is the day's allowance less the seconds
     * used, again whenever the allowance read changes (the login reply arrives).
     */
    private void refreshFreeTime() {
        long today = dayNumber(System.currentTimeMillis());
        int now = dayAllowance();
        if (today != freeDay) {
            freeDay = today;
            usedSecond = 0;
        } else if (now == allowance) {
            return;
        }
        allowance = now;
        freeSecond = now == -1 ? DAY_SECONDS : Math.max(0, now - usedSecond);
        saveFreeGameSecond();
    }

    /**
     * dc_free_times holds one entry per day since install: -1 a whole free day, else minutes.
     * Past its end, dc_free_second seconds.
     */
    private int dayAllowance() {
        DataManager dm = DataManager.getInstance();
        ArrayList<Object> times = dm.getServerAdConfigArray(DataManager.DC_FREE_TIMES);
        int day = dayInterval();
        if (times != null && day < times.size()) {
            int minutes = Integer.parseInt(String.valueOf(times.get(day)));
            return minutes == -1 ? -1 : minutes * 60;
        }
        return dm.getServerAdConfig(DataManager.DC_FREE_SECOND);
    }

    public Map<String, Object> getDynamicConfig() {
        String cfg = sp.getString("dynamicConfig", null);
        return cfg == null ? null : JSON.parseObject(cfg);
    }

    public void cacheDynamicConfig(JSONObject config) {
        sp.edit().putString("dynamicConfig", config.toJSONString()).apply();
    }

    public void saveIsOnlineVersionCache(boolean isOnline) {
        sp.edit().putBoolean("isOnlineVersion", isOnline).apply();
    }

    public boolean getIsOnlineVersionCache() {
        return sp.getBoolean("isOnlineVersion", false);
    }

    public void setMiAutoLoginEnble(boolean enable) {
        sp.edit().putBoolean("miAutoLogin", enable).apply();
    }

    /**
     * When this game was first seen here, in seconds since the epoch.
     */
    public long getMiniGameInstallTime(String appId) {
        String key = "miniGameInstall_" + appId;
        if (!sp.contains(key)) {
            sp.edit().putLong(key, System.currentTimeMillis() / 1000).apply();
        }
        return sp.getLong(key, 0);
    }

    /**
     * Adds seconds to the total time the app was used.
     */
    public void updateAppUseTime(int seconds) {
        sp.edit().putLong("appUseTime", sp.getLong("appUseTime", 0) + seconds).apply();
    }

    /**
     * The package's first install time, else the first run of the app (both ms).
     */
    public long getApkInstallMillis() {
        try {
            long t = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            if (t > 0) {
                return t;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // use the first run
        }
        return sp.getLong("firstRunMillis", System.currentTimeMillis());
    }

    /**
     * Whole local days since install: 0 on the install day.
     */
    public static int getDayIntervalWithInstallTime() {
        return getInstance().dayInterval();
    }

    private int dayInterval() {
        return (int) Math.max(0, dayNumber(System.currentTimeMillis()) - dayNumber(getApkInstallMillis()));
    }

    public boolean isNewInstallUser() {
        return dayInterval() == 0;
    }

    private static long dayNumber(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
    }
}
