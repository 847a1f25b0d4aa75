/*
 * Sends JSON POST requests for login, lifecycle timing logs, game lists, shop and recharge data,
 * navigation clicks, coin use, account recovery and Alipay or WeChat payments, and stores the
 * replies in DataManager, PersistenceData or local storage. Every request goes through post, which
 * hands the response body string to an HttpResponseCall. Static state is shared across calls:
 * sendTime and value form one clock that both onResume and onPause read, callBacks holds listeners
 * until login is dispatched, and payHandler is set by payLogic and completed by whichever later
 * step of the payment chain ends it. A payment runs in this order: payLogic, then order creation,
 * then the client pay call, then the server result query.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.model.PayInfo;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.net.NetworkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.cocos2dx.javascript.model.DeviceInfo;
import org.cocos2dx.javascript.utils.DeviceInfoCollect;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;

import wendu.dsbridge.CompletionHandler;

/**
 * 网络请求类
 */
public class HttpUtils {

    /**
     * Log tag shared by post and several callbacks; the payment methods log under their own tag
     * instead.
     */
    private static final String TAG = "HttpUtils";

    /**
     * The api path is appended to the base URL (setting game.api.base). callback may be null. An
     * exception while building the request is only logged, and the callback is not called.
     */
    public static void post(final String api, String content, final HttpResponseCall callback) {
        try {
            // The base comes from a system property with a built-in default, so a path such as
            // "/api.php?act=use_coin" is joined directly after it. The path must therefore begin
            // with "/".
            String url = System.getProperty("game.api.base", "https://api.game.example") + api;
            OkHttpUtils.postString()
                    .url(url)
                    .content(content)
                    .build()
                    .execute(new Callback() {
                        // The callback is untyped, so the Object that onResponse receives is the
                        // body string returned here. Callers rely on this when they call toString
                        // and JSON.parseObject on it.
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Reading the body here consumes it, which is why the string is the
                            // only form callers ever see.
                            return response.body().string();
                        }

                        // Transport errors and exceptions thrown while the body is read both
                        // arrive here and go to callback.onError. Callers never see the HTTP
                        // status.
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, api + " onError: " + id, e);
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        public void onResponse(Object response, int id) {
                            // Each full response is written to the debug log together with the
                            // request id.
                            Log.d(TAG, "api: " + api + " onResponse: " + id + response.toString());
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "post: api:" + api, e);
            e.printStackTrace();
        }

    }

    /**
     * 发送统计请求
     *
     * @param yyGameName
     */
    public static void sendCollectInfo(String yyGameName) {
        // A raw HashMap is used, so values of mixed types are accepted. Type 5 marks this log
        // entry, and the call sends the request and drops the reply.
        HashMap param = new HashMap();
        param.put("app_id", "143");
        param.put("version", "2.0.1");
        param.put("userid", UUtils._openid);
        param.put("type", 5);
        param.put("yy_game_name", yyGameName);
        HttpUtils.post("/erge_api.php?act=add_log", JSON.toJSONString(param), null);
    }

    //记录游戏时长
    private static long sendTime = 0;
    /**
     * Last measured interval in whole seconds. It is returned as is on the first reading.
     */
    private static int value = 0;

    /**
     * On the first call this only starts the clock and returns value, which is still 0. Every
     * later call returns the whole seconds since the previous call and restarts from now. For
     * example, calls at 10000 ms and then 25500 ms return 15500/1000 = 15. onResume and onPause
     * both call it, so a resume reports the time since the last pause, and a pause reports the
     * time since the last resume.
     */
    private static int getStayorleaveSecond() {
        if (sendTime == 0) {
            sendTime = System.currentTimeMillis();
        } else {
            long curTime = System.currentTimeMillis();
            value = (int) ((curTime - sendTime) / 1000);
            sendTime = curTime;
        }
        return value;
    }

    /**
     * Builds the app_type 1 payload for the app itself. The install time is looked up by the
     * game's app id, and the push token is read through getPushTokenOnce for every event.
     */
    private static String getOnShowHideData(String content, int stayorleave_second, GameUtil gutil) {
        Map<String, Object> data = new HashMap<>();
        data.put("app_type", 1);
        data.put("app_id", "143");
        data.put("version", "2.0.1");
        data.put("userid", UUtils._openid);
        data.put("content", content);
        data.put("addtime", PersistenceData.getInstance().getMiniGameInstallTime(gutil.getAppId()));
        data.put("stayorleave_second", stayorleave_second);
        data.put("device_token", DataManager.getInstance().getPushTokenOnce());
        return JSON.toJSONString(data);
    }

    /**
     * Builds the app_type 3 payload for a game. gameName carries the app id, and version is the
     * game's own version; the app's version goes into android_version. getGameInfo must return a
     * GameInfo for this app id, because getAid is called on it without a check.
     */
    private static String getOnShowHideGameData(String content, GameUtil gutil, int stayorleave_second) {
        GameInfo gameInfo = DataManager.getInstance().getGameInfo(gutil.getAppId());
        Map<String, Object> data = new HashMap<>();
        data.put("app_type", 3);
        data.put("gameName", gutil.getAppId());
        data.put("userid", UUtils._openid);
        data.put("content", content);
        data.put("addtime", PersistenceData.getInstance().getMiniGameInstallTime(gutil.getAppId()));
        data.put("stayorleave_second", stayorleave_second);
        data.put("aaid", gameInfo.getAid());
        data.put("android_version", "2.0.1");
        data.put("version", gutil.getGameVersion(gutil.getAppId()));
        return JSON.toJSONString(data);
    }

    /**
     * 上传 onResume 事件
     *
     * @param gutil
     */
    public static void onResume(GameUtil gutil) {
        // A null GameUtil sends nothing and also leaves the clock alone, so the next measured
        // interval covers the skipped event too.
        if (null == gutil) {
            return;
        }
        // Read once and reused, so every request below and the stored usage time all carry the
        // same number of seconds.
        int stayorleave_second = getStayorleaveSecond();
        // H5 and native games send the game payload and everything else sends the app payload. On
        // the game main page a second app payload is sent as well, so such a resume posts two
        // logs.
        if (gutil.isH5Game() || gutil.isGame()) {
            HttpUtils.post("/api.php?act=add_userkey_log", getOnShowHideGameData("onshow", gutil, stayorleave_second), null);
        } else {
            HttpUtils.post("/api.php?act=add_userkey_log", getOnShowHideData("onshow", stayorleave_second, gutil), null);
        }

        if (gutil.isGameAndAndroidMainPage()) {
            HttpUtils.post("/api.php?act=add_userkey_log", getOnShowHideData("onshow", stayorleave_second, gutil), null);
        }

        // 更新APP 使用时长
        PersistenceData.getInstance().updateAppUseTime(stayorleave_second);
    }

    /**
     * 上传 onPause 事件
     *
     * @param gutil
     */
    public static void onPause(GameUtil gutil) {
        // Returns before the clock is read, the same as onResume.
        if (null == gutil) {
            return;
        }
        int stayorleave_second = getStayorleaveSecond();
        String dataStr = getOnShowHideData("onhide", stayorleave_second, gutil);
        // The payload is parsed back into JSON only to read stayorleave_second as a long for
        // CountGameTime. dataStr is then reused unchanged for the app-type posts.
        JSONObject json =  JSON.parseObject(dataStr);
        long stayorleaveSecond1 = json.getLongValue("stayorleave_second");
        String gameName = gutil.getAppId();
        // The seconds spent since the last resume are added to the total for this app id before
        // any request is sent.
        CountGameTime.getInstance().AddGameTime(gameName, stayorleaveSecond1);
        if (gutil.isH5Game() || gutil.isGame()) {
            HttpUtils.post("/api.php?act=add_userkey_log", getOnShowHideGameData("onhide", gutil, stayorleave_second), null);
        } else {
            HttpUtils.post("/api.php?act=add_userkey_log", dataStr, null);
        }

        if (gutil.isGameAndAndroidMainPage()) {
            HttpUtils.post("/api.php?act=add_userkey_log", dataStr, null);
        }

        // 更新APP 使用时长
        PersistenceData.getInstance().updateAppUseTime(stayorleave_second);
    }

    /**
     * When login data is already held, the call is answered at once with the cached data and no
     * request is made. Waiting listeners are dispatched only when call is non-null.
     */
    public static void androidLogin(HttpResponseCall call) {
        if (DataManager.getInstance().isAndroidLogin()) {
            if (null != call) {
                call.onResponse(DataManager.getInstance().getAndroidLoginData());
                dispatchedRegisterCallback(Android_Login, DataManager.getInstance().getAndroidLoginData());
            }
            return;
        }

        // Device info is returned as a JSON string, and its "openid" text is renamed to "userid"
        // by a plain string replace. The replace changes every occurrence, both keys and values.
        // androidid is added only after the user agreement has been confirmed.
        JSONObject paramJson = JSON.parseObject(UUtils.get_android_info(PersistenceData.getInstance().getContext()).replace("openid", "userid"));
        paramJson.put("version", "2.0.1");
        paramJson.put("api_version", 1);
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            paramJson.put("androidid", UUtils.getAndroidReal(MyApplication.getContext()));
        }

        HttpUtils.post("/api.php?act=yykj_login_android", paramJson.toString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                if (null != call) {
                    call.onResponse(response);
                }
                if (response != null) {
                    DataManager.getInstance().setLoginData(response);
                    dispatchedRegisterCallback(Android_Login, response);
                    requstShopInfo();
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != call) {
                    call.onError(e);
                }
                // On failure the waiting listeners receive null and the list is cleared, so they
                // are not called again by a later successful login.
                dispatchedRegisterCallback(Android_Login, null);
            }
        });
    }

    /**
     * Same request as androidLogin but always sent, even when already logged in. It stores the
     * reply but does not dispatch listeners or request shop info. testindex is not read.
     */
    public static void androidLogin(HttpResponseCall call, int testindex) {
        JSONObject paramJson = JSON.parseObject(UUtils.get_android_info(PersistenceData.getInstance().getContext()).replace("openid", "userid"));
        paramJson.put("version", "2.0.1");
        paramJson.put("api_version", 1);
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            paramJson.put("androidid", UUtils.getAndroidReal(MyApplication.getContext()));
        }

        HttpUtils.post("/api.php?act=yykj_login_android", paramJson.toString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                if (null != call) {
                    call.onResponse(response);
                }
                if (response != null) {
                    DataManager.getInstance().setLoginData(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != call) {
                    call.onError(e);
                }
            }
        });
    }

    /**
     * Returns the first non-empty comma-separated entry, or "0" if there is none. For example,
     * ",3,5" gives "3", and both "" and ",," give "0". A null string throws, and in cacheGameList
     * the surrounding catch absorbs that.
     */
    static String getType(String typeStr) {
        List<String> subCategories = Arrays.asList(typeStr.split(","));
        for (String category : subCategories) {
            if (!TextUtils.isEmpty(category)) {
                return category;
            }
        }
        return "0";
    }

    /**
     * Only a reply with errcode 0, which includes a missing errcode, is cached. The CDN domain is
     * saved first, then each game becomes a map of id, name, imgurl, downUrl, version and type.
     * Any parse error is logged, and the list already stored stays as it was.
     */
    static void cacheGameList(String gameListStr) {
        try {
            List<Map<String, String>> result = new ArrayList<>();
            JSONObject obj = JSON.parseObject(gameListStr);
            if (obj.getIntValue("errcode") == 0) {
                JSONObject data = obj.getJSONObject("data");
                String cdnDomain = data.getString("cdn_domain");
                DataManager.getInstance().saveCdnDomain(cdnDomain);
                JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("game_list");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject game = jsonArray.getJSONObject(i);
                    Map<String, String> item = new HashMap<>();
                    String name = game.getString("game_name");
                    String version = game.getString("version");
                    String game_category = game.getString("game_category");
                    // The domain is joined with no separator, so it must end with "/". For
                    // example, domain "X/", name "puzzle" and version "7" give
                    // "X/erge/puzzle/7/7.jet".
                    String downUrl = String.format("%serge/%s/%s/%s.jet", cdnDomain, name, version, version);
                    item.put("id", name);
                    item.put("name", game.getString("real_name"));
                    item.put("imgurl", game.getString("pic_url"));
                    item.put("downUrl", downUrl);
                    item.put("version", version);
                    item.put("type", getType(game_category));
                    result.add(item);
                }
                // 游戏数据缓存
                DataManager.getInstance().setGameList(result);
            }
        } catch (Exception e) {
            Log.e("HttpUtils.allYYGamedata", "ERROR : ", e);
        }
    }

    /**
     * Asks for the full game data with fixed app id 485 and version "1.2.10", and takes the open
     * id from PersistenceData.
     */
    public static void allYYGamedata(final HttpResponseCall callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 1);
        data.put("app_id", 485);
        data.put("c_type", 1);
        data.put("oepnid", PersistenceData.getInstance().getOpneId());
        data.put("version", "1.2.10");

        HttpUtils.post("/erge_api.php?act=get_all_yy_game_data", JSON.toJSONString(data), new HttpResponseCall() {
            @Override
            public void onResponse(Object o) {
                try {
                    // The caller gets the raw reply before caching. If the caller throws, the
                    // catch below also skips cacheGameList.
                    if (null != callback) {
                        callback.onResponse(o);
                    }
                    if (o != null) {
                        cacheGameList(o.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Unlike cacheGameList, this uses a fixed CDN root and the erge_haiwai path, leaves imgurl
     * empty and sets every type to "1". A null reply returns early, and errors are ignored. Any
     * other reply is parsed without a catch, so a reply without a data array throws inside the
     * callback.
     */
    public static void getGameList() {
        HttpUtils.post("/api.php?act=get_all_yy_games", "{}", new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                Log.d(TAG, "onResponse: " + response);
                if (response == null) {
                    return;
                }
                List<Map<String, String>> result = new ArrayList<>();
                JSONObject obj = JSON.parseObject(response.toString());
                JSONArray jsonArray = obj.getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject game = jsonArray.getJSONObject(i);
                    Map<String, String> object = new HashMap<>();
                    String name = game.getString("game_name");
                    String version = game.getString("version");
                    String downUrl = String.format("%serge_haiwai/%s/%s/%s.jet", "https://cdn.game.example/", name, version, version);
                    object.put("id", name);
                    object.put("name", game.getString("real_name"));
                    object.put("imgurl", "");
                    object.put("downUrl", downUrl);
                    object.put("version", version);
                    object.put("type", "1");
                    result.add(object);
                }
                DataManager.getInstance().setGameList(result);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Listeners waiting for the first login reply. It is filled by registerLoginCallback and
     * emptied by dispatchedRegisterCallback.
     */
    static List<HttpUtilsDataCallBack> callBacks = new ArrayList<>();

    /**
     * Receives login data, or null when login failed or no network was detected.
     */
    public interface HttpUtilsDataCallBack {
        void onData(Object object);
    }

    /**
     * Listeners registered after login get the cached data at once. Otherwise they wait for the
     * next dispatch. When the device is offline, the listener is called with null first, then
     * handled by the same login check.
     */
    public static void registerLoginCallback(HttpUtilsDataCallBack callback) {
        if (!NetworkUtil.isNetConnected(MyApplication.getContext())) {
            callback.onData(null);
        }

        if (DataManager.getInstance().isAndroidLogin()) {
            callback.onData(DataManager.getInstance().getAndroidLoginData());
        } else {
            callBacks.add(callback);
        }
    }

    /**
     * The only event name that dispatchedRegisterCallback acts on.
     */
    private static final String Android_Login = "android_login";

    /**
     * Every waiting listener gets the same object, and then the list is cleared. A listener
     * therefore fires at most once per registration, and any other event name leaves the list as
     * it is.
     */
    static void dispatchedRegisterCallback(String event, Object o) {
        if (Android_Login.equals(event)) {
            if (callBacks.size() > 0) {
                for (HttpUtilsDataCallBack callback : callBacks) {
                    callback.onData(o);
                }
                callBacks.clear();
            }
        }
    }

    /**
     * Both reporting methods post to add_navigate_click. This one sends the icon name and takes
     * the user id from UUtils._openid.
     */
    public static void addNavigateClick(String testIconName) {
        Map<String, Object> data = new HashMap<>();
        data.put("app_type", 1);
        data.put("app_id", "143");
        data.put("userid", UUtils._openid);
        data.put("test_icon_name", testIconName);
        data.put("version", "2.0.1");

        HttpUtils.post("/api.php?act=add_navigate_click", JSON.toJSONString(data), new HttpResponseCall() {
            @Override
            public void onResponse(Object o) {
                Log.d(TAG, "onResponse: " + o);
            }

            @Override
            public void onError(Exception e) {
                Log.w(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Sends the target app id and navigation type with show_type 0. The user id comes from
     * PersistenceData.getOpneId, not from UUtils.
     */
    public static void addDowloadMatrixClick(int appId, int navigateType) {

        JSONObject json = new JSONObject();

        json.put("app_type", 1);
        json.put("app_id", "143");
        json.put("userid", PersistenceData.getInstance().getOpneId());
        json.put("version", "2.0.1");
        json.put("to_appid", appId);//被导航的app_id
        json.put("navigateType", navigateType);
        json.put("show_type", 0);

        HttpUtils.post("/api.php?act=add_navigate_click", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object o) {
                Log.d(TAG, "onResponse: " + o);
            }

            @Override
            public void onError(Exception e) {
                Log.w(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Runs after each fresh login reply. mydata_version is fixed at 100 here, while payments send
     * DataManager.myDataVersion. Only an errcode 0 reply whose data holds a recharge array updates
     * the cached recharge list.
     */
    public static void requstShopInfo() {
        JSONObject json = new JSONObject();
        json.put("app_type", 1);
        json.put("version", "2.0.1");
        json.put("app_id", "143");
        json.put("mydata_version", 100);//数据版本号
        json.put("userid", PersistenceData.getInstance().getUserId());

        HttpUtils.post("/erge_api.php?act=get_shop_info", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object o) {
                try {
                    //recharge
                    JSONObject json = JSON.parseObject(o.toString());
                    int errcode = json.getIntValue("errcode");
                    if (errcode == 0) {
                        JSONObject dataJson = json.getJSONObject("data");

                        if (dataJson != null && dataJson.containsKey("recharge")) {
                            JSONArray jsonArray = dataJson.getJSONArray("recharge");
                            DataManager.getInstance().cacheRechargeList(jsonArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The same shop request, but with the caller's data version and the temporary open id. A
     * successful reply caches the recharge list before the caller sees it. On a network error the
     * caller's onResponse gets null rather than onError.
     */
    public static void rechrgeInfo(int mydataVersion, final HttpResponseCall httpResponseCall) {
        JSONObject json = new JSONObject();
        json.put("app_id", "143");
        json.put("type", 1);
        json.put("version", "2.0.1");
        json.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        json.put("mydata_version", mydataVersion);//数据版本号
        post("/erge_api.php?act=get_shop_info", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                Log.d(TAG, "act=update_user_info onResponse: " + response);
                if (response == null) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONArray jsonArr = null;
                if (jsonObject.getIntValue("errcode") == 0) {
                    // errcode 0 is taken to mean that data and recharge are present. If they are
                    // missing, this line throws before the caller is answered.
                    jsonArr = jsonObject.getJSONObject("data").getJSONArray("recharge");
                    DataManager.getInstance().cacheRechargeList(jsonArr);
                }

                if (null != httpResponseCall) {
                    httpResponseCall.onResponse(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != httpResponseCall) {
                    httpResponseCall.onResponse(null);
                }
            }
        });
    }

    /**
     * Static handler for the payment in progress. Each payLogic call replaces it, and every later
     * order, client and result step completes this one field.
     */
    private static CompletionHandler<String> payHandler;

    /**
     * Type 1 selects Alipay and type 2 WeChat. Any other type completes the handler at once with a
     * failure message. The handler is stored before branching, so it must be non-null.
     */
    public static void payLogic(String productId, int type, CompletionHandler<String> handler, Activity activity, String subGameData) {
        payHandler = handler;
        if (type == 1) {
            withAlipay(productId, activity, subGameData);
        } else if (type == 2) {
            withWechat(productId, activity, subGameData);
        } else {
            Log.d("jsw", "支付失败， 不存在的支付方式");
            payHandler.complete("支付失败， 不存在的支付方式");
        }
    }

    //支付宝支付
    static void withAlipay(String productId, final Activity activity, String subGameData) {
        ///添加支付宝订单
        JSONObject jsonObject = DataManager.getInstance().getRechargeWithProductId(productId);
        // Signing mode is chosen from the cached recharge entry for productId. Status 3 with
        // free_day 7 gives precreate 2 and the signing client call. Status 3 with free_day 0, or
        // any other status, gives precreate 0 and a plain payment. getRechargeWithProductId must
        // return an object, because it is used without a check.
        boolean isSign = false;
        int precreate_config = 0;
        int status = jsonObject.getIntValue("status");
        int freeDay = jsonObject.getIntValue("free_day");
        if (status == 3 && freeDay > 0) {
            precreate_config = 2;
            isSign = true;
        }

        int mydata_version = DataManager.getInstance().myDataVersion;
        JSONObject json = new JSONObject();
        json.put("product_id", productId);
        json.put("userid", PersistenceData.getInstance().getUserId());
        json.put("mydata_version", mydata_version);//数据版本号
        json.put("version", "2.0.1");
        json.put("app_id", "143");
        json.put("precreate", precreate_config);

        // The sub game id is nested as a JSON string inside extra_data and sent only when it is
        // non-empty. withWechat does the same.
        if(!TextUtils.isEmpty(subGameData)){
            JSONObject gameJson = new JSONObject();
            gameJson.put("sub_game_id", subGameData);
            json.put("extra_data" , gameJson.toJSONString());
        }

        // Copied into a final local so the anonymous callback below can read it.
        final boolean isAlipaySign = isSign;
        HttpUtils.post("/alipay.php?act=add_alipay_order", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                // A null reply returns without completing payHandler.
                if (response == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.toString());
                final String orderId = jsonObject.getString("order_id");
                // An empty order_id means order creation failed, and the server's errmsg becomes
                // the handler's result. Otherwise alipay_res is passed to the client.
                if (TextUtils.isEmpty(orderId)) {
                    Log.d("jsw", "onResponse:  支付宝生成订单失败 " + jsonObject.getString("errmsg"));
                    payHandler.complete(jsonObject.getString("errmsg"));
                } else {
                    String order_info = jsonObject.getString("alipay_res");
                    CompletionHandler completionHandler = new CompletionHandler<String>() {
                        @Override
                        public void complete(String data) {
                            // The client result is parsed as JSON. Only resultStatus 9000 goes on
                            // to a server check of the order, and any other status ends the
                            // payment as failed.
                            JSONObject jsonObject = JSON.parseObject(data);
                            int resultStatus = jsonObject.getIntValue("resultStatus");
                            if (resultStatus == 9000) {
                                getAlipayResult(orderId);
                            } else {
                                Log.d("jsw", "complete: 支付失败 支付宝");
                                payHandler.complete("支付失败 支付宝");
                            }
                        }

                        @Override
                        public void complete() {

                        }

                        @Override
                        public void setProgressData(String data) {

                        }
                    };
                    // The values are built as JSON and then mapped onto PayInfo by fastjson. Which
                    // client call runs depends on PayInfo's getType and isSign as that class maps
                    // them.
                    JSONObject aliJson = new JSONObject();
                    aliJson.put("type", 1);
                    aliJson.put("appId", "143");
                    aliJson.put("userName", "");
                    aliJson.put("order_info", order_info);
                    aliJson.put("isAlipaySign", isAlipaySign);
                    PayInfo payInfo = JSON.parseObject(aliJson.toJSONString(), PayInfo.class);

                    if (payInfo.getType().equals("1")) {
                        //支付宝支付
                        if (payInfo.isSign()) {
                            ReflectionCallUtil.alipaySign(activity, payInfo.getOrder_info(), completionHandler);
                        } else {
                            ReflectionCallUtil.alipay(activity, payInfo.getOrder_info(), completionHandler);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                payHandler.complete("支付宝生成订单失败 ");
            }
        });
    }

    // 微信支付
    static void withWechat(final String productId, final Activity activity, String subGameData) {
        ///添加微信支付订单
        final int mydata_version = DataManager.getInstance().myDataVersion;
        // Builds the same order body as withAlipay but without precreate, so WeChat orders are
        // never signed.
        JSONObject json = new JSONObject();
        json.put("product_id", productId);
        json.put("userid", PersistenceData.getInstance().getUserId());
        json.put("mydata_version", mydata_version);//数据版本号
        json.put("version", "2.0.1");
        json.put("app_id", "143");

        if(!TextUtils.isEmpty(subGameData)){
            JSONObject gameJson = new JSONObject();
            gameJson.put("sub_game_id", subGameData);
            json.put("extra_data" , gameJson.toJSONString());
        }

        HttpUtils.post("/webchatpay.php?act=add_order", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                final JSONObject data = JSONObject.parseObject(response.toString());
                // Only errcode 0 goes on. The apppay_req object is passed as a string to the
                // activity's WeChat pay call, so activity must be a BaseActivity or the cast
                // throws.
                if (data.getIntValue("errcode") == 0) {
                    JSONObject apppay_req = data.getJSONObject("apppay_req");
                    String apppay_req_str = apppay_req.toJSONString();
                    ((BaseActivity) activity).wechatAppPay(apppay_req_str, new CompletionHandler<String>() {
                        @Override
                        public void complete(String result) {
                            // The client reports "1" for success, which leads to the server query
                            // by order_id. Any other string ends the payment as failed.
                            if (result.equals("1")) {
                                getWechatAppResult(data.getString("order_id"));
                            } else {
                                payHandler.complete("微信支付台 支付失败");
                            }
                        }

                        @Override
                        public void complete() {
                        }

                        @Override
                        public void setProgressData(String progress) {
                        }
                    });
                } else {
                    Log.d("jsw", "onResponse: 微信支付订单获取失败");
                    payHandler.complete("onResponse 微信支付订单获取失败");
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d("jsw", "onError: 微信支付订单获取失败");
                payHandler.complete("onError 微信支付订单获取失败");
            }
        });
    }

    // 微信支付结果查询
    static void getWechatAppResult(String orderId) {
        // Asks the server for the order's final state and sends the current data version.
        JSONObject json = new JSONObject();
        json.put("order_id", orderId);
        json.put("userid", PersistenceData.getInstance().getUserId());
        json.put("mydata_version", DataManager.getInstance().myDataVersion);//数据版本号
        json.put("version", "2.0.1");
        json.put("app_id", "143");

        HttpUtils.post("/webchatpay.php?act=get_result", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.toString());
                int errcode = jsonObject.getIntValue("errcode");
                // On errcode 0, vip_endtime is stored as a string under "vipEndTime" and the
                // handler gets "pay success!". A null reply or a non-zero errcode completes
                // nothing.
                if (errcode == 0) {
                    long vipEndTime = jsonObject.getLongValue("vip_endtime");
                    LocalStorageHelp.getInstance(MyApplication.getContext()).setItem("vipEndTime", "" + vipEndTime);
                    payHandler.complete("pay success!");
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d("jsw", "onError: 微信支付获取结果失败！");
                payHandler.complete("微信支付获取结果失败！");
            }
        });
    }

    // 支付宝支付结果查询
    static void getAlipayResult(String orderId) {
        // The same query for Alipay, sent without mydata_version. Its success path stores
        // vipEndTime and completes the handler in the same way.
        JSONObject json = new JSONObject();
        json.put("order_id", orderId);
        json.put("userid", PersistenceData.getInstance().getUserId());
        json.put("version", "2.0.1");
        json.put("app_id", "143");

        HttpUtils.post("/alipay.php?act=get_alipay_result", json.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.toString());
                int errcode = jsonObject.getIntValue("errcode");
                if (errcode == 0) {
                    long vipEndTime = jsonObject.getLongValue("vip_endtime");
                    LocalStorageHelp.getInstance(MyApplication.getContext()).setItem("vipEndTime", "" + vipEndTime);
                    payHandler.complete("pay success!");
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d("jsw", "onError:  支付宝获取支付结果失败");
                payHandler.complete("onError 支付宝获取支付结果失败");
            }
        });
    }

    /**使用金币*/
    public static void useCoin(int value, HttpResponseCall responseCall) {
        // The caller's callback is passed straight to post, so it gets the raw reply string or the
        // error.
        JSONObject json = new JSONObject();
        json.put("app_type", 1);
        json.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        json.put("use_coin", value);
        json.put("app_id", "143");
        json.put("type", 1);
        json.put("version", "2.0.1");
        HttpUtils.post("/api.php?act=use_coin", json.toJSONString(),responseCall);
    }

    /**
     * Device info is collected asynchronously first. The request is sent only when that callback
     * fires, so call is answered later still.
     */
    public static void findUserBack(final HttpResponseCall call) {
        DeviceInfoCollect.getDeviceInfo(MyApplication.getContext(), new DeviceInfoCollect.DeviceInfoCallback() {
            @Override
            public void onResult(DeviceInfo deviceInfo) {
                // DeviceInfo is serialized and parsed back to get a mutable JSONObject, which the
                // request fields are then added to.
                JSONObject jsonObject = (JSONObject) JSON.parse(JSON.toJSONString(deviceInfo));
                jsonObject.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
                jsonObject.put("app_id", "143");
                jsonObject.put("app_type", 1);
                jsonObject.put("type", 1);
                jsonObject.put("version", "2.0.1");
                jsonObject.put("api_version", 1);
                HttpUtils.post("/erge_api.php?act=find_user_back", jsonObject.toJSONString(), new HttpResponseCall() {
                    @Override
                    public void onResponse(Object response) {
                        // On errcode 0, a returned userid replaces the temporary open id and a
                        // returned vip_endtime updates the VIP expiry. Either key may be missing.
                        // The caller gets the raw reply afterwards in every case, including null.
                        if(null != response){
                            JSONObject dataJson =  JSON.parseObject(response.toString());
                            if(dataJson.getIntValue("errcode") == 0){
                                if(dataJson.containsKey("userid")){
                                    String userId = dataJson.getString("userid");
                                    PersistenceData.getInstance().setTempOpenId(userId);
                                }

                                if(dataJson.containsKey("vip_endtime")){
                                    long vipEndTime = dataJson.getLong("vip_endtime");
                                    DataManager.getInstance().updateVipEndTime(vipEndTime);
                                }
                            }
                        }

                        if(null != call){
                            call.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("jsw","findUserBack 后端错误 : " + e.getMessage());
                        if(null != call){
                            call.onError(e);
                        }
                    }
                });
            }
        });
    }
}
