package com.example.littleGame.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.service.SdkManager;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * The game an activity currently runs: its id, its web view for H5 games, and the switches that
 * depend on it (VIP, ads, free time). The static members are app-wide.
 */
public class GameUtil {
    private static final String TAG = "GameUtil";
    /**
     * The login's is_show. Null until a login reply came, then isOnlineVersion reads the cache.
     */
    private static Boolean sIsOnlineVersion;
    /**
     * Share may be used once the user agreement is confirmed. CCJsApi "share" checks it.
     */
    public static boolean IS_INIT_UM = false;
    private static CompletionHandler<String> sWechatAppPayHandle;
    private static boolean sRequstShortCutPermission;

    private final String mAppId;
    private final boolean mIsH5Game;
    private final Activity mActivity;
    private DWebView mDwebView;
    private boolean mIsSubGame;

    /**
     * An H5 game, shown in the given web view.
     */
    public GameUtil(String appId, DWebView webView, Activity activity) {
        mAppId = appId;
        mDwebView = webView;
        mActivity = activity;
        mIsH5Game = true;
    }

    /**
     * The main game (SDKConfig.YYWL_APP_ID) or a mini game run by the engine.
     */
    public GameUtil(String appId, Activity activity) {
        mAppId = appId;
        mActivity = activity;
        mIsH5Game = false;
    }

    public String getAppId() {
        return mAppId;
    }

    public DWebView getmDwebView() {
        return mDwebView;
    }

    public void destory() {
        mDwebView = null;
    }

    public boolean getIsVip() {
        return PersistenceData.getInstance().getIsVip();
    }

    public boolean isOpenBIAds() {
        return isAdOpen(DataManager.DC_BANNER);
    }

    public boolean isOpenInterstitialAd() {
        return isAdOpen(DataManager.DC_IN);
    }

    public boolean isOpenNativeAd() {
        return isAdOpen(DataManager.DC_NATIVE);
    }

    /**
     * An ad kind is on when its dynamic config value is above 0, the app is the online version and
     * the user is not VIP.
     */
    private boolean isAdOpen(String key) {
        return DataManager.getInstance().getServerAdConfigCache(key) > 0 && isOnlineVersion() && !getIsVip();
    }

    public boolean isNeedShowFreeTime() {
        return !SDKConfig.IS_CUSTOM_PAY && !getIsVip();
    }

    public boolean isOPPOGameVersion() {
        return SdkManager.getInstance().isOPPOAd();
    }

    public boolean isH5Game() {
        return mIsH5Game;
    }

    /**
     * A mini game run by the engine: neither the main game nor an H5 game.
     */
    public boolean isGame() {
        return !SDKConfig.YYWL_APP_ID.equals(mAppId) && !mIsH5Game;
    }

    /**
     * A mini game running on the app's main page (AppActivity), so the app itself is in front too.
     */
    public boolean isGameAndAndroidMainPage() {
        return isGame() && mActivity instanceof AppActivity;
    }

    public boolean isSubGame() {
        return mIsSubGame;
    }

    public void setSubGame(boolean isSubGame) {
        mIsSubGame = isSubGame;
    }

    public String getGameVersion(String appId) {
        String version = DataManager.getInstance().getVersion(appId);
        return version == null ? "" : version;
    }

    @SuppressWarnings("deprecation")
    public int getAppVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The app icon as a PNG file in the files dir (written on first use), for sharing.
     */
    public String getIconPath() {
        File file = new File(mActivity.getFilesDir(), "app_icon.png");
        if (!file.exists()) {
            Drawable icon = mActivity.getApplicationInfo().loadIcon(mActivity.getPackageManager());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
                    Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "getIconPath: ", e);
            }
        }
        return file.getPath();
    }

    /**
     * Maps the games' "wx://a/b" paths to the files dir: getFilesDir() + "/a/b". Other paths are
     * returned unchanged.
     */
    public String parseRealPath(String path) {
        if (path.startsWith("wx://")) {
            return mActivity.getFilesDir().getPath() + "/" + path.substring("wx://".length());
        }
        return path;
    }

    public static boolean isOnlineVersion() {
        if (sIsOnlineVersion == null) {
            return PersistenceData.getInstance().getIsOnlineVersionCache();
        }
        return sIsOnlineVersion;
    }

    public static void setOnlineVersion(boolean isOnline) {
        sIsOnlineVersion = isOnline;
    }

    public static void checkIsNeedInitUM(Context context) {
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            IS_INIT_UM = true;
        }
    }

    /**
     * Kept until the WeChat app pay result comes back through onWechatAppPayResult.
     */
    public static void setWechatAppPayHandle(CompletionHandler<String> handler) {
        sWechatAppPayHandle = handler;
    }

    /**
     * Completes the stored handler once and drops it.
     */
    public static void onWechatAppPayResult(String result) {
        CompletionHandler<String> handler = sWechatAppPayHandle;
        sWechatAppPayHandle = null;
        if (handler != null) {
            handler.complete(result);
        }
    }

    /**
     * Set when the user was sent to the permission page to allow shortcuts.
     */
    public static void setrequstShortCutPermissionFlag(boolean flag) {
        sRequstShortCutPermission = flag;
    }
}
