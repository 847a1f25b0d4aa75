/*
 * Holds the app's process-wide state: a merged game catalogue, app-navigation entries, the push
 * token, the parsed login payload with its server ad switches, native-ad offsets sent over the JS
 * bridge, and the recharge goods list. Callers reach it through the lazily created singleton.
 * setLoginData parses the payload, caches its online flag, navigate list and dynamic_cfg, then
 * fires an event. The config getters fall back from the live payload to persisted config to the
 * built-in DYNAMIC_CONFIG defaults. The recharge helpers read a list cached separately by
 * cacheRechargeList and map goods to the 7-day and 31-day plans through daylist.
 */
package com.example.littleGame.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.utils.EventCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.service.SDKConfig;

import wendu.dsbridge.CompletionHandler;

public class DataManager {

    private static DataManager instance;

    private List<GameInfo> gameList = new ArrayList<>();

    protected List<NavigateData> appNavigateDataList = new ArrayList<>();

    private String mPushToken = "Deprecated";
    public int myDataVersion = -1;

    private boolean isGetedPushtoken = false; //判断是否是第一次获取pushtoken

    /**
     * The instance is created once under the class lock, and only then is APP_OPEN_TIME stamped in
     * whole seconds since the epoch. The long division by 1000 already truncates before
     * Math.floor, so 1700000000999 ms becomes 1700000000.
     */
    public synchronized static DataManager getInstance() {
        if (null == instance) {
            instance = new DataManager();
            APP_OPEN_TIME = (int) Math.floor(System.currentTimeMillis() / 1000);
        }
        return instance;
    }

    /**
     * Shuffles the shared list in place and returns that same list object, so every caller sees
     * the new order. An empty list yields null rather than an empty list.
     */
    public List<NavigateData> getRandomAppNavigateList(){
        if(appNavigateDataList.size() == 0) return null;
        Collections.shuffle(appNavigateDataList);
        return appNavigateDataList;
    }

    /**
     * Replaces the reference, so later merges by addGameInfo write into the caller's list object.
     */
    public synchronized void setGameList1(List<GameInfo> list) {
        gameList = list;
    }

    /**
     * A null or empty input leaves the catalogue unchanged; otherwise each map is merged by id, so
     * a repeated id updates the earlier entry instead of adding a second one.
     */
    public void setGameList(final List<Map<String, String>> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (Map<String, String> item : data) {
            addGameInfo(item);
        }
    }

    /**
     * Merges by id. A matching entry is updated in place through setGameInfo; otherwise the new
     * one is appended. A null argument is ignored, and entries with a null id never match.
     */
    public synchronized void addGameInfo(final GameInfo gameinfo) {
        if (gameinfo != null) {
            boolean found = false;
            for (GameInfo game : gameList) {
                if (game.getId() != null && game.getId().equals(gameinfo.getId())) {
                    game.setGameInfo(gameinfo);
                    found = true;
                    break;
                }
            }
            if (!found) gameList.add(gameinfo);
        }
    }

    public void addGameInfo(final Map<String, String> data) {
        // Reads the keys id, name, imgurl, downUrl and version; any absent key gives the
        // constructor null.
        addGameInfo(new GameInfo(data.get("id"), data.get("name"), data.get("imgurl"), data.get("downUrl"), data.get("version")));
    }

    public
    List<GameInfo> getGameList() {
        return gameList;
    }

    //推送token
    public synchronized void savePushToken(final String pushToken) {
        mPushToken = pushToken;
    }

    public synchronized String getPushToken() {
        return mPushToken;
    }

    //获取第一次pushtoken
    public String getPushTokenOnce(){
        if(isGetedPushtoken) return "";

        isGetedPushtoken = true;
        return mPushToken;
    }

    public String getGameName(String gameId) {
        String gamename = null;
        GameInfo gameinfo = getGameInfo(gameId);
        if (gameinfo != null) {
            gamename = gameinfo.getName();
        }
        return gamename;
    }

    public String getGameUrl(String gameId) {
        String gameurl = null;
        GameInfo gameinfo = getGameInfo(gameId);
        if (gameinfo != null) {
            gameurl = gameinfo.getDownUrl();
        }
        return gameurl;
    }

    public String getVersion(String gameId) {
        String version = null;
        GameInfo gameinfo = getGameInfo(gameId);
        if (gameinfo != null) {
            version = gameinfo.getVersion();
        }
        return version;
    }

    public
    GameInfo getGameInfo(final String gameId) {
        for (GameInfo game : gameList) {
            if (game.getId() == null) {
                continue;
            }
            if (game.getId().equals(gameId)) {
                return game;
            }
        }
        GameInfo info = new GameInfo();
        info.setAid(SDKConfig.YYWL_APP_ID);
        info.setId(gameId);
        info.setAid("143");
        return info;
    }

    /**
     * Reverse lookup: it compares the argument with each entry's downUrl, not its id, and returns
     * the id of the first match, or null.
     */
    public String getAppId(String gameId) {
        for (GameInfo game : gameList) {
            if (game.getDownUrl() == null) continue;
            if (game.getDownUrl().equals(gameId)) {
                return game.getId();
            }
        }
        return null;
    }

    /**
     * Keys shared by DYNAMIC_CONFIG, the persisted config and the server's data.cfg.dynamic_cfg
     * object.
     */
    public static final String DC_BANNER = "dc_banner";
    public static final String DC_SPLASH = "dc_splash";
    public static final String DC_IN = "dc_in";
    public static final String DC_NATIVE = "dc_native";
    public static final String DC_BANNERTIME = "dc_bannertime";
    public static final String DC_GAMECENTER = "dc_a_gamecenter";
    public static final String DC_PB = "dc_pb_store_and_juzhen";
    public static final String AD_TIME_OVER_5MIN = "ad_time_over_5min";  //大于5分钟
    public static final String AD_TIME_LOW_3MIN = "ad_time_low_3min";  //小于3分钟
    public static final String DC_OCEANENGINE = "dc_oceanengine";  //穿山甲
    public static int APP_OPEN_TIME;
    public static final String DC_OPEN_USERLOG = "dc_open_userlog";
    public static final String DC_SWITCH = "dc_switch";
    public static final String DC_AD_STRATEGY = "dc_ad_strategy";  //广告策略开关
    public static final String DC_VIVO_OPPO_ADINIT = "dc_vivo_oppo_adinit";  //vivo、oppo广告sdk初始化开关
    public static final String DC_PRIVACY = "dc_Privacy";
    public static final String DC_FREE_SECOND = "dc_free_second";
    public static final String DC_FREE_TIMES = "dc_free_times";
    public static final String DC_YYAD = "dc_yyad";
    public static final String DC_LOCKER = "dc_locker";  //锁屏广告的开启key
    public static final String DC_FCM_TYPE = "dc_fcm_type";
    public static boolean IS_HAS_FREE_BUY_GOODS = false;

    /**
     * Built-in defaults, used when neither the login payload nor the persisted config has the key.
     * DC_FREE_TIMES holds a list and must be read through getServerAdConfigArray. The other
     * entries are Integers for the int getters, where casting the list would throw
     * ClassCastException.
     */
    public Map<String, Object> DYNAMIC_CONFIG = new HashMap<String, Object>() {{
        put(DC_BANNER, 2);
        put(DC_SPLASH, 1);
        put(DC_IN, 0);
        put(DC_NATIVE, 0);
        put(DC_BANNERTIME, 20);
        put(DC_GAMECENTER, 0);//默认关闭
        put(DC_PB, 0);
        put(AD_TIME_OVER_5MIN, 1);  //运营时间大于5分钟
        put(AD_TIME_LOW_3MIN, 1);  //运营时间小于3分钟
        put(DC_OCEANENGINE, 100);
        put(DC_OPEN_USERLOG, 0);  //默认关闭
        put(DC_SWITCH, 0);
        put(DC_AD_STRATEGY, 0);
        put(DC_VIVO_OPPO_ADINIT, 1);//1：打开 0：关闭
        put(DC_PRIVACY, 1);
        put(DC_FREE_SECOND, 480);
        put(DC_FREE_TIMES, new ArrayList() {{
            add(-1);
            add(20);
            add(10);
            add(3);
        }});
        put(DC_YYAD, 0);    //默认关闭
        put(DC_LOCKER, 0);    //默认关闭锁屏
        put(DC_FCM_TYPE, 0);    //默认关闭FCM
    }};

    /**
     * Filled only by nativeAdConfigSave, with keys of the form "<type>_ad_nx" and "<type>_ad_ny".
     */
    private Map<String, Integer> nativeConfig = new HashMap<>();

    /**
     * Stays null until setLoginData parses successfully; isAndroidLogin and every getter branch on
     * this.
     */
    protected JSONObject mAndroidLoginData;

    private void cacheDynamicConfig(){//提前缓存动态配置
        // A missing "data" object skips the online flag but still reaches the containsKey check
        // below. When present, is_show is pushed both to GameUtil and to persistent storage, so
        // later launches can read it before login.
        JSONObject data = mAndroidLoginData.getJSONObject("data");
        if (data != null) {
            boolean isOnline = data.getBoolean("is_show");
            GameUtil.setOnlineVersion(isOnline);
            PersistenceData.getInstance().saveIsOnlineVersionCache(isOnline);
        }

        if (mAndroidLoginData.containsKey("data")) {
            JSONObject dd = mAndroidLoginData.getJSONObject("data");
            if (dd.containsKey("navigate_list")) {
                final JSONArray appNavigateList = dd.getJSONArray("navigate_list");
                // Each entry is appended without clearing the list first, so calling setLoginData
                // twice doubles the entries.
                for (int i = 0; i < appNavigateList.size(); i++) {
                    JSONObject item = appNavigateList.getJSONObject(i);
                    NavigateData data1 = JSON.parseObject(item.toString(), NavigateData.class);
                    appNavigateDataList.add(data1);
                }
            }

            try {
                if (dd.containsKey("cfg")) {
                    JSONObject jsonObject = dd.getJSONObject("cfg");
                    if (jsonObject.containsKey("dynamic_cfg")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("dynamic_cfg");
                        // Persisting dynamic_cfg lets getServerAdConfigCache answer from it on a
                        // later run before this run's login data arrives.
                        PersistenceData.getInstance().cacheDynamicConfig(jsonObject1);
                    }
                }
            } catch (Exception e) {
                // Only failures in the cfg step are caught here. A failure while reading the
                // navigate list propagates to setLoginData, which then skips the event.
                Log.d("data", "cacheDynamicConfig: " + e);
            }
        }
    }

    public void setLoginData(Object data) {
        try {
            // The field is assigned before caching, so a failure in cacheDynamicConfig still
            // leaves the payload set. Event 18 is sent only after caching has finished, so its
            // listeners see the cached values.
            mAndroidLoginData = JSON.parseObject(data.toString());
            cacheDynamicConfig();
            EventCommon.send(18, null, EventCommon.getInstance());
        } catch (Exception e) {
            Log.d("DataManager", "setLoginData: ", e);
        }
    }

    public Object getAndroidLoginData() {
        return mAndroidLoginData;
    }

    public boolean isAndroidLogin(){
        return mAndroidLoginData != null;
    }

    /**
     * Before login: a persisted value wins, otherwise the built-in default; for example, DC_BANNER
     * with nothing persisted gives 2. After login it delegates to getServerAdConfig and ignores
     * the persisted copy.
     */
    public int getServerAdConfigCache(String key){
        if(!isAndroidLogin()){
            Map<String, Object> dynamic_config = PersistenceData.getInstance().getDynamicConfig();
            if(dynamic_config == null || !dynamic_config.containsKey(key)){
                return (int) DYNAMIC_CONFIG.get(key);
            }else{
                return (int) dynamic_config.get(key);
            }
        }else{
            return getServerAdConfig(key);
        }
    }

    public ArrayList<Object> getServerAdConfigArray(String key) {
        // The lookup follows data.cfg.dynamic_cfg[key] and copies the elements into a new list.
        // Any missing level returns the shared default list itself; for DC_FREE_TIMES that is [-1,
        // 20, 10, 3].
        if (mAndroidLoginData == null) return (ArrayList<Object>) DYNAMIC_CONFIG.get(key);
        if (mAndroidLoginData.containsKey("data")) {
            JSONObject data = mAndroidLoginData.getJSONObject("data");
            if (data.containsKey("cfg")) {
                JSONObject config = data.getJSONObject("cfg");
                if (config.containsKey("dynamic_cfg")) {
                    JSONObject dynamic_cfg = config.getJSONObject("dynamic_cfg");
                    if (dynamic_cfg.containsKey(key)) {
                        JSONArray jsonArray = dynamic_cfg.getJSONArray(key);
                        ArrayList<Object> value = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++){
                            value.add(jsonArray.get(i));
                        }
                        return value;
                    }
                }
            }
        }
        return (ArrayList<Object>) DYNAMIC_CONFIG.get(key);
    }

    public int getServerAdConfig(String key) {
        // Follows the same data.cfg.dynamic_cfg path as the array getter. A key absent from both
        // the payload and DYNAMIC_CONFIG unboxes null and throws NullPointerException.
        if (mAndroidLoginData == null) return (int) DYNAMIC_CONFIG.get(key);
        if (mAndroidLoginData.containsKey("data")) {
            JSONObject data = mAndroidLoginData.getJSONObject("data");
            if (data.containsKey("cfg")) {
                JSONObject config = data.getJSONObject("cfg");
                if (config.containsKey("dynamic_cfg")) {
                    JSONObject dynamic_cfg = config.getJSONObject("dynamic_cfg");
                    if (dynamic_cfg.containsKey(key)) {
                        return dynamic_cfg.getIntValue(key);
                    }
                }
            }
        }
        return (int) DYNAMIC_CONFIG.get(key);
    }

    public int getNativeAdXOffset(String type){
        // For type "banner" the key is "banner_ad_nx". An unknown key returns the fixed fallback
        // value, which callers can compare against.
        String key = String.format("%s_ad_nx", type);
        if(nativeConfig.containsKey(key)){
            return nativeConfig.get(key);
        }else {
            return 39321;
        }
    }

    public int getNativeAdYOffset(String type){
        String key = String.format("%s_ad_ny", type);
        if(nativeConfig.containsKey(key)){
            return nativeConfig.get(key);
        }else {
            return 39321;
        }
    }

    private void nativeAdConfigSave(String params){
        try {
            // The parsed object is merged with putAll, so repeated calls overwrite matching keys
            // and keep others. The values are not checked to be Integers, and a parse failure is
            // only logged.
            Map<String, Integer> map = (Map<String, Integer>) JSON.parse(params);
            nativeConfig.putAll(map);
        }catch (Exception e){
            Log.d("DataManager", "nativeAdConfigSave: ", e);
        }
    }

    public CompletionHandler<String> getNativeAdConfigSaveHandler(){
        // Only complete(String) acts; the no-argument completion and the progress callbacks are
        // ignored.
        CompletionHandler<String> handler = new CompletionHandler<String>() {
            @Override
            public void complete(String params) {
                nativeAdConfigSave(params);
            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(String s) {

            }
        };
        return handler;
    }

    public List<GameInfo> randomJuzhenData() {
        // Works on a copy so gameList keeps its order and size. Random entries are removed until 9
        // remain, and the survivors keep their relative order; for example, 12 games lead to 3
        // removals.
        List<GameInfo> cache = new ArrayList<GameInfo>();
        for (GameInfo gameInfo : gameList) {
            cache.add(gameInfo);
        }
        if (cache.size() <= 9) return cache;
        while (cache.size() > 9) {
            cache.remove((int) Math.floor(Math.random() * cache.size()));
        }
        return cache;
    }

    public String cdnDomain = "";//域名地址
    public void saveCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    final int DAY_MONTH = 31;
    final int DAY_WEEK = 7;

    JSONArray rechargeList = null;
    public void cacheRechargeList(JSONArray data) {
        rechargeList = data;
    }

    /**
     * The cached recharge goods (CommonMallActivity lists them), or null before the shop info
     * came.
     */
    public JSONArray getRechargeList() {
        return rechargeList;
    }

    /**
     * Index 0 selects the 7-day plan and index 1 the 31-day plan; any other index throws
     * ArrayIndexOutOfBoundsException in the goods getters.
     */
    int daylist[] = new int[]{DAY_WEEK,DAY_MONTH};

    /**
     * Picks the first item whose day matches, whose status is 2 or 3, and whose name lacks "测试";
     * it returns that price as a string, or "0". For example, index 1 matches the first eligible
     * item with day 31.
     */
    public String getGoodsPrice(int index){
        int day = daylist[index];
        String price = "0";
        if (rechargeList != null) {
            for (int i = 0; i < rechargeList.size(); i++) {
                JSONObject item = rechargeList.getJSONObject(i);
                int _day = item.getIntValue("day");
                int status = item.getIntValue("status");
                String name = item.getString("name");
                if (day == _day && (status == 2 || status == 3) && name.indexOf("测试") == -1){
                    price = String.valueOf(item.get("price"));
                    break;
                }
            }
        }
        return price;
    }

    /**
     * Uses the same filter as getGoodsPrice, so the name and price come from the same item; with
     * no match it returns the default label.
     */
    public String getGoodsName(int index){
        int day = daylist[index];
        String gamename = "VIP会员";
        if (rechargeList != null) {
            for (int i = 0; i < rechargeList.size(); i++) {
                JSONObject item = rechargeList.getJSONObject(i);
                int _day = item.getIntValue("day");
                int status = item.getIntValue("status");
                String name = item.getString("name");
                if (day == _day && (status == 2 || status == 3) && name.indexOf("测试") == -1){
                    gamename = name;
                    break;
                }
            }
        }
        return gamename;
    }

    public boolean isNeedShowVipGuideDialog() {
        // True only when the cached list is non-null and holds at least one item.
        boolean result = false;
        if (rechargeList != null && rechargeList.size() > 0) {
            result = true;
        }
        return result;
    }

    // 适用于是否以下情况：该接口的使用必须先调用 isNeedShowVipGuideDialog
    public int randomRechargeIndex() {
        // Picks a random item and maps its day onto a daylist index. With 4 items and a random
        // value of 0.6, floor(2.4) selects item 2; a day of 7 returns 0, and any other day returns
        // 1.
        int size = rechargeList.size();
        if( size > 0){
            int index = (int) Math.floor(Math.random() * rechargeList.size());
            JSONObject goods = rechargeList.getJSONObject(index);
            int day = goods.getIntValue("day");
            if(day == DAY_WEEK){
                return 0;
            }else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Needs the recharge list cached first. It returns the first item whose product_id equals
     * goodsId, or null.
     */
    public JSONObject getRechargeWithProductId(String goodsId){
        for (int i = 0; i < rechargeList.size(); i++) {
            JSONObject goods = rechargeList.getJSONObject(i);
            if(goods.getString("product_id").equals(goodsId)){
                return goods;
            }
        }
        return null;
    }
    /**
     * Writes into the login payload's top level, so getVipEndTime reads it back; before login
     * nothing is stored.
     */
    public void updateVipEndTime(long endTime){
        if(mAndroidLoginData != null){
            mAndroidLoginData.put("vip_endtime",endTime);
        }
    }
    public Long getVipEndTime(){
        if(mAndroidLoginData != null){
            return mAndroidLoginData.getLong("vip_endtime");
        }
        return  0l;
    }
    public void updateCoin(int coin){
        if(mAndroidLoginData != null){
            mAndroidLoginData.put("coin", coin);
        }
    }
    /**
     * getIntValue yields 0 when "coin" is absent, the same as the not-logged-in result.
     */
    public int getCoin(){
        if(mAndroidLoginData != null){
            return mAndroidLoginData.getIntValue("coin");
        }
        return  0;
    }
}
