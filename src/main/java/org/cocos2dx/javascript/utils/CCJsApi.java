/*
 * Java side of a bridge through which the Cocos scripting layer calls native code: each entry
 * point takes a module, a function name and a JSON parameter string, and dispatches on the
 * function name. Separate entry points return nothing, an int, a boolean or a String, and one
 * starts work whose result arrives later and is pushed back to script through callJsCallback or
 * callJsCallback2. Those two helpers post to the GL thread and evaluate a global script function
 * with the name and an escaped value. All handlers reach the activity through one static weak
 * reference, so init must run before any bridge call. Shared static state also includes the
 * interstitial ad throttle timestamp and the shop-scene flag.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bbayj.bbayj.R;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PayInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.LoadingDialog;
import com.example.littleGame.ui.UIHelper;
import com.example.littleGame.utils.Downloader;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.GoToOtherGameManager;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.HttpUtils;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.UUtils;
import com.example.littleGame.utils.Unzip;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AllAppTask;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

/**
 * Holds only static members; every bridge entry point reads the activity through the weak
 * reference field.
 */
public class CCJsApi {
    /**
     * Weak so this static field does not keep the activity alive; handlers call get() without a
     * null check and so depend on init having stored a live activity.
     */
    static WeakReference<Cocos2dxActivity> mActivityWeakReference;
    static String TAG = "jswrapper-Java";
    /**
     * Time in milliseconds of the last accepted interstitial request; init sets it to the current
     * time, so the throttle also delays the first ad after start-up.
     */
    static long lastShowInsertAdTime = 0;
    /**
     * Set by the updateGameSceneName handler: true only while the scene name reported by script is
     * one of the three mall-like names checked there.
     */
    public static boolean isShopScene;

    /**
     * Stores the activity, creates the local-storage helper and starts the interstitial throttle
     * clock; must precede every other call here, since each handler dereferences the stored
     * activity.
     */
    @SuppressWarnings("unused")
    public static void init(Cocos2dxActivity context) {
        mActivityWeakReference = new WeakReference<>(context);
        jsLocalStorageApi = new CCJsLocalStorageApi(context);
        lastShowInsertAdTime = System.currentTimeMillis();
    }

    @SuppressWarnings("unused")
    public static void callJavaMethodV(String module, String funName, String param) throws JSONException {
        Log.d(TAG, "callJavaMethodV: " + funName);
        // An empty or null function name ends the call before any dispatch; this void entry point
        // has no return value to report it.
        if (TextUtils.isEmpty(funName)) {
            return;
        }
        // Hands the parsed parameter object straight to the activity, cast to AppActivity, which
        // shows its loading view.
        if (funName.equals("downloadGameFile")) {
            JSONObject data = JSON.parseObject(param);
            ((AppActivity) mActivityWeakReference.get()).showLoadingView(data);
            return;
        }
        if (funName.equals("runMiniGame")) return;

        // finishAndRemoveTask closes the activity and also drops its task from the recent-apps
        // list.
        if(funName.equals("quitApp")){
            mActivityWeakReference.get().finishAndRemoveTask();
            return;
        }

        // Opening the mall first records the current time as whole seconds, the millisecond epoch
        // value divided by 1000, under two keys of the storage instance, then opens the mall
        // screen.
        if (funName.equals("openMall")) {
            LocalStorageHelp instance = LocalStorageHelp.getInstance(mActivityWeakReference.get(),
                    "100000", "");
            instance.setItem("updateTime", String.valueOf(new Date().getTime() / 1000));
            instance.setItem("noticeTime", String.valueOf(new Date().getTime() / 1000));
            mActivityWeakReference.get().openCommonMall();
            return;
        }

        if (funName.equals("openMiniGamePlatform")) {
            return;
        }

        // Closing the game touches views, so it is posted to the UI thread rather than run on the
        // bridge's calling thread.
        if (funName.equals("backToMainGame")) {
            mActivityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivityWeakReference.get().CloseGame(true);
                }
            });

            return;
        }

        // Builds the navigation game list from the "datas" array, one map per element; the list is
        // stored only if every element has a "type" key, and the first element without one ends
        // the call with nothing stored.
        if (funName.equals("setNavigateList")) {
            List<Map<String, String>> mlist = new ArrayList<>();

            JSONObject obj = JSON.parseObject(param);
            JSONArray gameList = obj.getJSONArray("datas");
            for (int i = 0; i < gameList.size(); i++) {
                Map<String, String> item = (Map<String, String>) JSON.parse(gameList.get(i).toString());
                if (!item.containsKey("type")) {
                    return;
                }
                mlist.add(item);
            }
            DataManager.getInstance().setGameList(mlist);
            return;
        }

        if (funName.equals("payResultNotification") || funName.equals("updateAppVersionCode")) {
            return;
        }

        // Reads data.index as an int; the cast needs the parsed value to be an Integer, so a
        // non-integer index fails here.
        if (funName.equals("showProtocol")) {
            JSONObject obj = JSON.parseObject(param);
            final int protocolType = (int) obj.getJSONObject("data").get("index");
            Activity act = mActivityWeakReference.get();
            // The activity is started only if it is still alive, and on the UI thread; any
            // exception from starting it is swallowed, so script gets no signal either way.
            if (act != null && !act.isFinishing()) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(act, ProtocolWebViewActivity.class);
                            intent.putExtra("protocolType", protocolType);
                            act.startActivity(intent);
                        } catch (Exception ex) {

                        }
                    }
                });
            }
            return;
        }

        if (funName.equals("requestPermissions")) {
            return;
        }

        // Writes the "data" text with the given "encoding" to caches/gamelist.json under the app's
        // internal files directory.
        if (funName.equals("writeGameListCache")) {
            JSONObject obj = JSON.parseObject(param);
            String data = obj.getString("data");
            String encode = obj.getString("encoding");
            String filePath = mActivityWeakReference.get().getFilesDir().getPath() + "/caches/gamelist.json";
            FileInner.WriteFile(filePath, data, encode);
            return;
        }

        if (funName.equals("reload")) {
            return;
        }

        // Interstitials are shown only when the game settings allow them and more than 30000 ms
        // have passed since the last accepted request; for example a request 10 s after the
        // previous one is dropped, while one 31 s after is shown and resets the timestamp.
        if (funName.equals("ad.showInterstitial")) {
            if (mActivityWeakReference.get().getGameUtil().isOpenInterstitialAd()) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastShowInsertAdTime > 30000L) {
                    lastShowInsertAdTime = curTime;
                    mActivityWeakReference.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdSdkInterfaceManager.getInstance().showInterstitialAd(mActivityWeakReference.get());
                        }
                    });
                }
            }

            return;
        }

        if (funName.equals("ad.setPtimatyClip")) {
            JSONObject data = JSON.parseObject(param);
            String content = data.getString("content");
            UUtils.setPtimatyClip(mActivityWeakReference.get(), content);
            return;
        }

        // The "data" field holds a JSON string, so it is parsed a second time into a GameInfo
        // before being added to the data manager.
        if (funName.equals("ad.setMinigameList")) {
            JSONObject data = JSON.parseObject(param);
            String arr = data.getString("data");
            GameInfo info = JSONObject.parseObject(arr, GameInfo.class);
            DataManager.getInstance().addGameInfo(info);
            return;
        }

        if (funName.equals("ad.showBanner") ||
                funName.equals("ad.showBannerWithPosType")) {
            return;
        }

        // Unlike the interstitial path, this call runs on the calling thread without a throttle or
        // settings check.
        if (funName.equals("ad.showNativeNotificationAd")) {
            AdSdkInterfaceManager.getInstance().showNativeNotificationAd(mActivityWeakReference.get());
            return;
        }

        if (funName.equals("ad.showNativeAd")) {
            Log.i("js", "call showNativeAd ");
            if (mActivityWeakReference.get().getGameUtil().isOpenNativeAd()) {
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("js", "call showNativeAd OK");
                    }
                });
            }
            return;
        }

        // The scene name sits at data.value; an empty or missing name clears isShopScene,
        // otherwise it becomes true for "shop", "dajianMall" or "mall".
        if (funName.equals("updateGameSceneName")) {
            JSONObject data = JSON.parseObject(param);
            final String sceneName = data.getJSONObject("data").getString("value");
            if (!TextUtils.isEmpty(sceneName)) {
                isShopScene = sceneName.equals("shop") || sceneName.equals("dajianMall") || sceneName.equals("mall");
            } else {
                isShopScene = false;
            }

            // The activity is told about every scene change on the UI thread, whatever the
            // shop-flag result.
            mActivityWeakReference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AppActivity)(mActivityWeakReference.get())).OnGameChacngeScene(sceneName);
                }
            });

            return;
        }

        // Runs the activity's scene-load hook directly on the calling thread, without posting to
        // the UI thread.
        if (funName.equals("sceneLoadBegin")){
            ((AppActivity)(mActivityWeakReference.get())).gameSceneLoad();
            return;
        }
    }

    /**
     * Integer queries; an empty or unknown function name yields 0, which is also a possible real
     * answer for some queries.
     */
    @SuppressWarnings("unused")
    public static int callJavaMethodInt(String module, String funName, String param) {
        Log.d(TAG, "callJavaMethodInt: " + funName);
        if (TextUtils.isEmpty(funName)) {
            return 0;
        } else if (funName.equals("getParentCenterMode") ||
                funName.equals("ad.getParentCenterMode")) {
            // 1 when the build reports itself as the online version, 0 otherwise; both names give
            // the same answer.
            return GameUtil.isOnlineVersion() ? 1 : 0;
        } else if (funName.equals("ad.saveAlbum")) {
            JSONObject obj = JSON.parseObject(param);
            String path = obj.getString("path");
            // Returns whatever UUtils.saveAlbum returns for the "path" field; its meaning is
            // decided there.
            return UUtils.saveAlbum(mActivityWeakReference.get(), path);
        } else if (funName.equals("getCoin")) {
            return DataManager.getInstance().getCoin();
        }
        return 0;
    }

    /**
     * Boolean queries; any function name not matched below yields false.
     */
    @SuppressWarnings("unused")
    public static boolean callJavaMethodZ(String module, String funName, String param) {
        Log.d(TAG, "callJavaMethodZ: " + module + " func name  " + funName);
        // VIP status comes from the activity's GameUtil instance, while isOnlineVersion below is a
        // static check on GameUtil.
        if(funName.equals("ad.getIsVip")){
            return mActivityWeakReference.get().getGameUtil().getIsVip();
        }

        if ("isSubGame".equals(funName)) {
            return mActivityWeakReference.get().getGameUtil().isSubGame();
        } else if ("isNeedShowCloseBtn".equals(funName)) {
            return true;
        }  else if ("isOnlineVersion".equals(funName)) {
            return GameUtil.isOnlineVersion();
        }

        return false;
    }

    /**
     * String queries returning plain text or JSON text; an empty or unknown function name yields
     * an empty string.
     */
    @SuppressWarnings("unused")
    public static String callJavaMethod(String module, String funName, String param) throws JSONException {
        Log.d(TAG, "callJavaMethod: " + funName);
        if (TextUtils.isEmpty(funName)) {
            return "";
        } else if (funName.equals("getCurPlatform")) {
            return "huawei";
        } else if (funName.equals("getUserDataPath")) {
            // Absolute path of the app's internal files directory, the same root used for caches
            // and downloaded games elsewhere in this class.
            return mActivityWeakReference.get().getFilesDir().getPath();
        } else if (funName.equals("getProtocolConfig")) {
            // Returns a JSON object with three named link entries, built fresh on each call.
            Map<String, String> protocolMap = new HashMap<>();
            protocolMap.put("user", "http://www.protocol.example/ftxm_service.html");
            protocolMap.put("yinsi", "http://www.protocol.example/privatet.html");
            protocolMap.put("contact", "http://www.protocol.example/contact.html");
            return JSON.toJSONString(protocolMap);
        } else if (funName.equals("getAppInfo")) {
            // Fixed app description serialized as one JSON object; the Boolean values come out as
            // JSON true/false, not strings.
            Map<String, Object> appInfoMap = new HashMap<>();
            appInfoMap.put("appId", "143");
            appInfoMap.put("appVersion", "2.0.1");
            appInfoMap.put("isTest", Boolean.valueOf(false));
            appInfoMap.put("isNeigou", Boolean.valueOf(false));
            appInfoMap.put("channel", "huawei");
            appInfoMap.put("version_number", "");
            return JSON.toJSONString(appInfoMap);
        } else if (funName.equals("getLocalLanguage")) {
            // Locale.toString gives language and country joined by an underscore, such as "en_US",
            // or only the language when no country is set.
            Locale current = Locale.getDefault();
            return current.toString();
        } else if (funName.equals("ad.get_android_info")) {
            return UUtils.get_android_info(mActivityWeakReference.get(), 1);
        } else if (funName.equals("getGameInfo")) {
            // The module argument is used as the game key here, not the parameter string;
            // "ad.getGameInfo" below does the same lookup.
            GameInfo info = DataManager.getInstance().getGameInfo(module);
            return JSON.toJSONString(info);
        } else if (funName.equals("getGameInfoFirstGame")) {
            // Returns the fixed app id together with the module argument as the game id.
            Map<String, String> gameInfo = new HashMap<>();
            gameInfo.put("aid", "143");
            gameInfo.put("id", module);
            return JSON.toJSONString(gameInfo);
        } else if (funName.equals("getApkVersion")) {
            return "2.0.1";
        } else if (funName.equals("getSystemInfo")) {
            // Pixel size of the default display read from DisplayMetrics; "ad.getSystemInfo" below
            // returns the same shape.
            DisplayMetrics dm = new DisplayMetrics();
            mActivityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Map<String, Object> info = new HashMap<>();
            info.put("screenWidth", dm.widthPixels);
            info.put("screenHeight", dm.heightPixels);
            info.put("platform", "android");

            return JSON.toJSONString(info);
        } else if (funName.equals("ad.getGameInfo")) {
            GameInfo info = DataManager.getInstance().getGameInfo(module);
            return JSON.toJSONString(info);
        } else if (funName.equals("ad.getSystemInfo")) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Map<String, Object> info = new HashMap<>();
            info.put("screenWidth", dm.widthPixels);
            info.put("screenHeight", dm.heightPixels);
            info.put("platform", "android");

            return JSON.toJSONString(info);
        } else if (funName.equals("runExtraInfo")) {

            // Consumes the pending launch info set by runOtherMiniGameByScene: only when the
            // running app id equals the stored next-game name is the game marked as a sub-game and
            // its scene and extra returned, after which the info is cleared so a second call
            // returns "{}".
            String curAppId = mActivityWeakReference.get().getGameUtil().getAppId();
            if (curAppId.equals(GoToOtherGameManager.getInstance().getNextGameName())) {

                mActivityWeakReference.get().getGameUtil().setSubGame(true);
                org.json.JSONObject obj = new org.json.JSONObject();
                obj.putOpt("scene", GoToOtherGameManager.getInstance().getNextGameScene());
                obj.putOpt("extra", GoToOtherGameManager.getInstance().getNextGameExtra());
                String ret = obj.toString();
                GoToOtherGameManager.getInstance().clearNextGameInfo();
                return ret;
            }

            return "{}";
        } else if (funName.equals("getHejiCofg")) {
            // Returns the text of the heji.json asset bundled with the app.
            return FileInner.readAssetFile(mActivityWeakReference.get(), "heji.json");
        } else if (funName.equals("getAppInstallInfo")) {
            // Combines the stored install time in milliseconds with the day count since install
            // computed by PersistenceData.
            Long install = PersistenceData.getInstance().getApkInstallMillis();
            int day = PersistenceData.getDayIntervalWithInstallTime();
            JSONObject obj = new JSONObject();
            obj.put("install", install);
            obj.put("day", day);
            return obj.toJSONString();
        } else if (funName.equals("getVipEndTime")) {
            // Read from the application-context storage instance, not the one keyed in the
            // openMall handler.
            return LocalStorageHelp.getInstance(MyApplication.getContext()).getItem("vipEndTime");
        } else if (funName.equals("getLoginRequstData")) {
            // The device info JSON text has every occurrence of "openid" replaced with "userid"
            // before parsing, so both keys and values are renamed.
            JSONObject obj = JSONObject.parseObject(
                    UUtils.get_android_info(PersistenceData.getInstance().getContext()).replace("openid", "userid"));

            obj.put("version", "2.0.1");
            obj.put("api_version", 1);
            // The real Android ID is added only after the user has confirmed the user agreement;
            // before that the key is absent.
            if (PersistenceData.getInstance().isConfirmUserAgreement()) {
                obj.put("androidid", UUtils.getAndroidReal(MyApplication.getContext()));
            }
            return obj.toJSONString();
        }
        return "";
    }

    /**
     * Starts work whose outcome reaches script later through callJsCallback under the same
     * function name; every path returns 0, so the return value carries no result.
     */
    public static int callJavaMethodNeedCallback(String module, final String funName, String param) {
        Log.d(TAG, "callJavaMethodNeedCallback: " + " func name  " + funName);

        // Non-online builds and VIP users get success "1" at once without an ad; other users get
        // the pay guide dialog and a "0" result.
        if ("ad.showVideoAd".equals(funName)) {
            if (!GameUtil.isOnlineVersion() || mActivityWeakReference.get().getGameUtil().getIsVip()) {
                callJsCallback(funName, "1");
            } else {
                if (!mActivityWeakReference.get().getGameUtil().getIsVip()) {
                    UIHelper.showGuidePayDialog(mActivityWeakReference.get());
                    callJsCallback(funName, "0");
                    return 0;
                }

                AdSdkInterfaceManager.getInstance().showRewardVideoAd(mActivityWeakReference.get(), new CompletionHandler<String>() {
                    @Override
                    public void complete(String retValue) {
                        callJsCallback(funName, retValue);
                    }

                    @Override
                    public void complete() {

                    }

                    @Override
                    public void setProgressData(String value) {

                    }
                });
                return 0;
            }
        } else if ("runOtherMiniGameByScene".equals(funName)) {
            // The jet path is files/games/<gameName>.jet; the canonical-path check rejects names
            // that would resolve outside the games folder, such as one containing "../", before
            // any file is read or written.
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            final String gameName = data.getString("gameName");
            final String jetFilePath = String.format("%s/games/%s.jet", mActivityWeakReference.get().getFilesDir().getPath(), gameName);
            if (!isInsideFolder(new File(mActivityWeakReference.get().getFilesDir(), "games"), new File(jetFilePath))) {
                Log.e(TAG, "callJavaMethodNeedCallback: invalid game name " + gameName);
                return 0;
            }
            // A game counts as present if its jet file ships in the assets or has already been
            // downloaded to the files path.
            final boolean isJetDownload = FileInner.ExitsAsset(mActivityWeakReference.get(), gameName + ".jet")
                    || FileInner.Exists(jetFilePath);

            if (isJetDownload) {
                // Launch scene and extra are stored for runExtraInfo only when the activity does
                // not already hold this game.
                if (!mActivityWeakReference.get().isHasGame(gameName)) {
                    String scene = data.getString("scene");
                    String extra = data.getString("extra");

                    GoToOtherGameManager.getInstance().setNextGameInfo(gameName, scene, extra);

                    Log.e(TAG, "callJavaMethodNeedCallback: " + gameName + "scene name = " + scene);
                }

                // The fixed id parses to 143, outside the 1018 to 1021 range, so launching depends
                // on the custom-pay flag, the free-time setting or remaining free game time; if
                // all fail, the pay guide dialog is shown and script gets no callback.
                String gameId = "143";
                int id = Integer.parseInt(gameId);
                if ((id >= 1018 && id <= 1021) ||
                        SDKConfig.IS_CUSTOM_PAY || !mActivityWeakReference.get().getGameUtil().isNeedShowFreeTime() ||
                        (PersistenceData.getInstance().getFreeGameTime() > 0)) {

                    // The launch is queued on the activity's timed task as event "a" and runs
                    // later, so it rechecks the activity first.
                    mActivityWeakReference.get().getTimedTask().AddEvent("a", new Runnable() {
                        @Override
                        public void run() {
                            final Cocos2dxActivity context = mActivityWeakReference.get();
                            // Cocos2dxActivity is an Activity, so this test fails only when the
                            // weak reference has been cleared and get() returned null.
                            if (!(context instanceof Activity)) {
                                return;
                            }
                            final Activity currentActivity = context;

                            if (currentActivity.isFinishing()) {
                                return;
                            }

                            // Script is told "1" before the game manager records history and
                            // starts the game, both on the UI thread.
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callJsCallback(funName, "1");
                                    GameManager instance = new GameManager(currentActivity, gameName);
                                    instance.setGameHistory(gameName);
                                    instance._runGame();
                                }
                            });
                            Log.d("23333333333", "run: 111111111111111111111");
                        }
                    });
                } else {
                    UIHelper.showGuidePayDialog(mActivityWeakReference.get());
                }
            } else {
                // A missing jet file is downloaded from the game info's URL into the jet path via
                // a loading dialog on the UI thread; the game starts and script gets "1" only when
                // the download completes.
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("jsw", "DOWNBLOAD ! : " + gameName);
                        GameInfo info = DataManager.getInstance().getGameInfo(gameName);
                        LoadingDialog progressDialog = new LoadingDialog(mActivityWeakReference.get(),
                                (ViewGroup) mActivityWeakReference.get().findViewById(R.id.loading_layer));
                        progressDialog.load(info.getDownUrl(), jetFilePath, gameName);
                        progressDialog.setDownloadListener(new LoadingDialog.LDownloadListener() {
                            @Override
                            public void onComplete() {
                                callJsCallback(funName, "1");
                                GameManager instance = new GameManager(mActivityWeakReference.get(), gameName);
                                instance.setGameHistory(gameName);
                                instance._runGame();
                            }
                        });
                    }
                });
            }
        } else if ("pay".equals(funName)) {
            // order_info is itself a JSON string and is parsed into PayInfo; type "1" goes through
            // ReflectionCallUtil, choosing the signed or unsigned call by isSign, and any other
            // type goes to the activity's own pay method.
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            String order_info = data.getString("order_info");

            // One handler serves every pay route and always answers under the name "pay".
            CompletionHandler<String> handler = new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback("pay", retValue);
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(String value) {

                }
            };

            PayInfo info = JSON.parseObject(order_info, PayInfo.class);
            if (info.getType().equals("1")) {
                if (info.isSign()) {
                    ReflectionCallUtil.alipaySign(mActivityWeakReference.get(), info.getOrder_info(), handler);
                } else {
                    ReflectionCallUtil.alipay(mActivityWeakReference.get(), info.getOrder_info(), handler);
                }
            } else {
                mActivityWeakReference.get().wechatPay(info, handler);
            }
        } else if ("payWechatApp".equals(funName)) {
            // Passes the raw order_info string to the activity without parsing it; the result
            // returns under the caller's function name.
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            String order_info = data.getString("order_info");

            mActivityWeakReference.get().wechatAppPay(order_info, new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback(funName, retValue);
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(String value) {

                }
            });
        } else if (funName.equals("downloadFile")) {
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            String downLoadUrl = data.getString("url");
            String srcPath = data.getString("path");
            boolean isReplaceFullPath = true;
            if (srcPath.equals(""))
                srcPath = "wx://cache";

            GameUtil gameUtil = mActivityWeakReference.get().getGameUtil();
            String destPath = gameUtil.parseRealPath(srcPath);

            // Zip and jet URLs always get "?v=" plus the app version code and keep full-path
            // replacement; other URLs get the suffix only when the target's last segment has a dot
            // that is not its final character, such as "cache/a.png", which also switches to
            // single-file mode, while "cache/dir" or "cache/name." stay as folder downloads.
            if (downLoadUrl.indexOf(".zip") != -1 || downLoadUrl.indexOf(".jet") != -1) {
                downLoadUrl += "?v=" + gameUtil.getAppVersionCode();
            } else {
                int pointIndex = destPath.indexOf(".", destPath.lastIndexOf("/") + 1);
                if (pointIndex != -1 && pointIndex != destPath.length() - 1) {
                    // 带后续名，单个文件下载
                    isReplaceFullPath = false;
                    downLoadUrl += "?v=" + gameUtil.getAppVersionCode();
                }
            }

            // Completion goes to javaToJsCallBack and each progress update to javaToJsCallBack2,
            // both under the same function name.
            Downloader.addLoadTask(destPath, downLoadUrl, new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback(funName, retValue);
                }

                @Override
                public void complete() {
                }

                @Override
                public void setProgressData(String progress) {
                    callJsCallback2(funName, progress);
                }
            }, isReplaceFullPath);
        } else if (funName.equals("unzip")) {
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            String srcPath  = data.getString("srcPath");
            String destPath = data.getString("destPath");
            GameUtil gameUtil = mActivityWeakReference.get().getGameUtil();
            // The last three characters of destPath are dropped and games/<current game id>/res
            // appended; for example "root/res" becomes "root/games/<id>/res", so this assumes
            // destPath ends in a three-character segment.
            destPath = destPath.substring(0, destPath.length() - 3)
                    + "games/" + mActivityWeakReference.get().m_cur_gameid + "/res";
            srcPath  = gameUtil.parseRealPath(srcPath);
            CompletionHandler<String> unzipHandler = new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback(funName, retValue);
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(String value) {

                }
            };
            // CUPCAKE is API level 3, so this holds on every device that can run the app; Unzip
            // runs with the resolved source and rewritten destination.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                Unzip unzip = new Unzip(unzipHandler);
                unzip.execute(srcPath, destPath);
            }
        } else if (funName.equals("share")) {
            // Sharing is skipped when GameUtil.IS_INIT_UM is false, and script then gets no
            // callback.
            if (!GameUtil.IS_INIT_UM) {
                return 0;
            }
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            String title = data.getString("title");
            String desc = data.getString("text");
            String imgUrl = data.getString("imgUrl");
            // pageUrl stays an empty string when the parameter has no pageUrl key.
            String pageUrl = "";
            if (data.containsKey("pageUrl")) {
                pageUrl = data.getString("pageUrl");
            }
            mActivityWeakReference.get().openShareBoard(title, desc, imgUrl, pageUrl, new CompletionHandler<Boolean>() {
                @Override
                public void complete(Boolean retValue) {
                    callJsCallback(funName, retValue.toString());
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(Boolean value) {

                }
            });
        } else if ("GoogleRechargeList".equals(funName)) {
            JSONObject obj = JSON.parseObject(param);

            JSONObject data = obj.getJSONObject("data");
            // The requested data version is stored on the data manager before the request, so it
            // is set even if the request fails.
            int version = data.getInteger("data_version");
            DataManager.getInstance().myDataVersion = version;

            HttpUtils.rechrgeInfo(version, new HttpResponseCall() {
                @Override
                public void onResponse(Object msg) {

                    // A null response sends an empty array "[]" and shows a toast; a non-null one
                    // sends data.recharge serialized back to JSON text.
                    if (msg == null) {
                        callJsCallback(funName, "[]");
                        UUtils.showToast(mActivityWeakReference.get(), "网络连接错误，请检查网络！");
                        return;
                    }
                    JSONObject data = JSON.parseObject(msg.toString()).getJSONObject("data");
                    JSONArray ary = data.getJSONArray("recharge");

                    callJsCallback(funName, JSON.toJSONString(ary));
                }

                @Override
                public void onError(Exception e) {
                    callJsCallback(funName, "[]");
                }
            });
        } else if ("GooglePayWithProductId".equals(funName)) {
            JSONObject obj = JSON.parseObject(param);

            JSONObject data = obj.getJSONObject("data");
            String prod_id = data.getString("product_id");
            String sub_game_id = data.getString("sub_game_id");
            int payType = data.getIntValue("payType");

            HttpUtils.payLogic(prod_id, payType, new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback(funName, retValue);
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(String value) {

                }
            }, mActivityWeakReference.get(), sub_game_id);
        } else if ("getLoginData".equals(funName)) {
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            // An isNeedUpdate of 1 asks the server for fresh login data; otherwise the cached
            // login data, or "{}" when none is cached, is returned at once.
            int isNeedLogin = data.getInteger("isNeedUpdate");
            final JSONObject logindata = (JSONObject) DataManager.getInstance().getAndroidLoginData();
            if (isNeedLogin == 1) {
                HttpUtils.androidLogin(new HttpResponseCall() {
                    @Override
                    public void onResponse(Object ret) {
                        // A null server response sends no callback; on error the cached data or
                        // "{}" is sent instead.
                        if (ret != null) {
                            callJsCallback(funName, ret.toString());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (logindata != null) {
                            callJsCallback(funName, logindata.toJSONString());
                        } else {
                            callJsCallback(funName, "{}");
                        }
                    }
                }, 1);
            } else {
                callJsCallback(funName, logindata != null ? logindata.toJSONString() : "{}");
            }
        } else if ("useCoin".equals(funName)) {
            JSONObject obj = JSON.parseObject(param);
            JSONObject data = obj.getJSONObject("data");
            int num = data.getInteger("useNum");

            HttpUtils.useCoin(num, new HttpResponseCall() {
                @Override
                public void onResponse(Object msg) {

                    // Only a non-null response is passed through; errors send "{}", and a null
                    // response leaves script without a callback.
                    if (msg != null) {
                        callJsCallback(funName, msg.toString());
                    }
                }

                @Override
                public void onError(Exception error) {
                    callJsCallback(funName, "{}");
                }
            });
        } else if ("findUserBack".equals(funName)) {
            HttpUtils.findUserBack(new HttpResponseCall() {
                @Override
                public void onResponse(Object msg) {
                    Log.d("jsw", "找回账号: " + msg);
                    if (msg != null) {
                        callJsCallback(funName, msg.toString());
                    }
                }

                @Override
                public void onError(Exception error) {
                    callJsCallback(funName, "{}");
                }
            });
        } else if ("onEdit".equals(funName)) {
            AllAppTask.onShowEditReturn(mActivityWeakReference.get(), new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    // Newlines are stripped from the edited text before it is escaped and sent.
                    retValue = retValue.replace("\n", "");
                    callJsCallback(funName, retValue);
                }

                @Override
                public void complete() {

                }

                @Override
                public void setProgressData(String value) {

                }
            });
        }

        // Reached after each branch has started its work; results arrive through the callbacks,
        // not this value.
        return 0;
    }

    /**
     * Posts to the GL thread, where the scripting engine runs, and evaluates
     * window.javaToJsCallBack with both values inside single-quoted literals; only the value is
     * escaped, so the name must not contain a quote.
     */
    static void callJsCallback(final String name, final String value) {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String order = String.format("window.javaToJsCallBack('%s', '%s')", name, escapeJsString(value));
                Cocos2dxJavascriptJavaBridge.evalString(order);
            }
        });
    }

    /**
     * Same as callJsCallback but targets window.javaToJsCallBack2, which this class uses for
     * download progress.
     */
    static void callJsCallback2(final String name, final String value) {
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String order = String.format("window.javaToJsCallBack2('%s', '%s')", name, escapeJsString(value));
                Cocos2dxJavascriptJavaBridge.evalString(order);
            }
        });
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the trailing separator
     * keeps a sibling such as "games2" from matching "games", and any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    // Escapes a value so it stays inside a single-quoted JS string literal
    private static String escapeJsString(String value) {
        // A null value stays null, and String.format then writes the text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 初始化 cocos 端游戏场景切换事件的回调函数
     */
    public static void initCocosGameScneChangeCallBack(){
        // Runs on the GL thread because it evaluates script through the bridge, calling the global
        // window.sceneChangeHandlerInit.
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String order = "window.sceneChangeHandlerInit();";
                Cocos2dxJavascriptJavaBridge.evalString(order);
            }
        });
    }

    public static void updateVipEndTime(int time) {
    }

    /**
     * Created in init with the activity; no other member here reads it.
     */
    static CCJsLocalStorageApi jsLocalStorageApi;
}
