/*
 * Drives the JS bridge of CCJsApi against a launched AppActivity and checks each answer where the
 * game would see it: in the scripts sent to the engine, in DataManager and PersistenceData, in
 * views, and in files under the app's files folder. Most calls go through cb, which wraps the
 * payload as data, and js, which waits for a script to appear. Each test therefore names the
 * bridge method and the exact callback text it expects.
 */
package org.cocos2dx.javascript.utils;

import android.provider.Settings;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bbayj.bbayj.R;
import com.example.littleGame.AppTest;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

public class CCJsApiTest extends AppTest {
    AppActivity a;
    DataManager dm;

    /**
     * Launches the activity and keeps it and the DataManager singleton in the fields the tests
     * read.
     */
    AppActivity app() {
        a = launch(AppActivity.class);
        dm = DataManager.getInstance();
        return a;
    }

    /**
     * Wraps data, already JSON text, as the data member; for example cb("share", "{}") sends
     * {"data":{}}.
     */
    static void cb(String f, String data) {
        CCJsApi.callJavaMethodNeedCallback("m", f, "{\"data\":" + data + "}");
    }

    static void js(String s) {
        await(() -> engineScripts().contains(s));
    }

    /**
     * Payload for runOtherMiniGameByScene with a fixed scene s and extra e, which runExtraInfo
     * later returns.
     */
    static String game(String name) {
        return "{\"gameName\":\"" + name + "\",\"scene\":\"s\",\"extra\":\"e\"}";
    }

    @Test // runOtherMiniGameByScene: present runs with scene/extra, absent downloads then runs, "../x" nothing
    public void runOtherMiniGame() throws Exception {
        app();
        // Waits for the three-game list to load before any game is asked for.
        await(() -> dm.getGameList().size() == 3);
        File g = new File(a.getFilesDir(), "games");
        g.mkdirs();
        // An empty color_match.jet under games is enough for the game to count as present and run
        // without a download.
        new File(g, "color_match.jet").createNewFile();
        cb("runOtherMiniGameByScene", game("color_match"));
        js("window.runGame('color_match')");
        assertTrue(engineScripts().contains("javaToJsCallBack('runOtherMiniGameByScene', '1')"));
        assertTrue(CCJsApi.callJavaMethod("m", "runExtraInfo", "").contains("\"extra\":\"e\""));
        cb("runOtherMiniGameByScene", game("number_train"));
        js("window.runGame('number_train')");
        // number_train was absent, so it was fetched into games before it ran.
        assertTrue(new File(g, "number_train.jet").isFile());
        // A name that climbs out of games starts nothing: no loading view appears, and the current
        // game stays number_train.
        cb("runOtherMiniGameByScene", game("../x"));
        idle();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.loading_layer)).getChildCount());
        assertEquals("number_train", a.m_cur_gameid);
    }

    @Test // runOtherMiniGameByScene paywalled: no free time left, goods cached -> VIP guide, nothing runs
    public void runOtherMiniGamePaywalled() throws Exception {
        returningUser(5);
        app();
        login();
        a.getTimedTask().closeMaintick();
        PersistenceData.getInstance().freeSecond = 0;
        new File(a.getFilesDir(), "games").mkdirs();
        new File(a.getFilesDir(), "games/color_match.jet").createNewFile();
        cb("runOtherMiniGameByScene", game("color_match"));
        idle();
        // The VIP buy button appears, no callback is sent and the current game stays 143.
        assertNotNull(a.findViewById(R.id.vip_buy_btn1));
        assertFalse(engineScripts().contains("runOtherMiniGameByScene"));
        assertEquals("143", a.m_cur_gameid);
    }

    @Test // navigate and game lists merge by id; game list cache file
    public void gameLists() throws Exception {
        app();
        await(() -> dm.getGameList().size() == 3);
        CCJsApi.callJavaMethodV("m", "setNavigateList", "{\"datas\":[{\"id\":\"g1\",\"name\":\"A\",\"type\":\"1\"}]}");
        // data here is a JSON string holding the object, not the object itself.
        CCJsApi.callJavaMethodV("m", "ad.setMinigameList", "{\"data\":\"{\\\"id\\\":\\\"g1\\\",\\\"name\\\":\\\"B\\\"}\"}");
        // 3 loaded games plus g1 from the navigate list make 4; the minigame entry with the same
        // id renames g1 to B rather than adding a fifth.
        assertEquals(4, dm.getGameList().size());
        assertEquals("B", dm.getGameInfo("g1").getName());
        // The data text is written as given to caches/gamelist.json.
        CCJsApi.callJavaMethodV("m", "writeGameListCache", "{\"data\":\"[1]\",\"encoding\":\"utf-8\"}");
        assertEquals("[1]", new String(Files.readAllBytes(new File(a.getFilesDir(), "caches/gamelist.json").toPath())));
    }

    @Test // scene change: shop hides the free-time panel, main shows it
    public void sceneChange() throws Exception {
        app();
        android.view.View p = a.findViewById(R.id.dialog_free_info);
        CCJsApi.callJavaMethodV("m", "updateGameSceneName", "{\"data\":{\"value\":\"shop\"}}");
        idle();
        assertTrue(CCJsApi.isShopScene);
        assertNotEquals(android.view.View.VISIBLE, p.getVisibility());
        CCJsApi.callJavaMethodV("m", "updateGameSceneName", "{\"data\":{\"value\":\"main\"}}");
        idle();
        assertFalse(CCJsApi.isShopScene);
        assertEquals(android.view.View.VISIBLE, p.getVisibility());
    }

    @Test // interstitial: shown once, not again within 30 s
    public void interstitialThrottle() throws Exception {
        SDKConfig.CHANNEL = "gromore";
        returningUser(3);
        app();
        login();
        JSONObject d = (JSONObject) dm.getAndroidLoginData();
        // dc_in is set to 1 in the cached login data, which setLoginData then stores again.
        d.getJSONObject("data").getJSONObject("cfg").getJSONObject("dynamic_cfg").put("dc_in", 1);
        dm.setLoginData(d);
        // Zeroed so no earlier interstitial time blocks the first call; the second, made at once,
        // falls inside the 30 s window.
        CCJsApi.lastShowInsertAdTime = 0;
        CCJsApi.callJavaMethodV("m", "ad.showInterstitial", "");
        CCJsApi.callJavaMethodV("m", "ad.showInterstitial", "");
        idle();
        // Counted from the AdStandIn log, since each helper call is logged there.
        assertEquals(1, ShadowLog.getLogsForTag("AdStandIn").stream()
                .filter(l -> l.msg.startsWith("GromoreAdHelper.showInterstitialAd")).count());
    }

    @Test // downloadFile: progress, then the saved path; a missing file answers ''
    public void download() {
        app();
        cb("downloadFile", "{\"url\":\"" + server.baseUrl() + "/cdn/erge/number_train/3/3.jet\",\"path\":\"wx://dl\"}");
        js("javaToJsCallBack('downloadFile', '" + a.getFilesDir() + "/dl/3.jet')");
        assertTrue(engineScripts().contains("javaToJsCallBack2('downloadFile', '100')"));
        cb("downloadFile", "{\"url\":\"" + server.baseUrl() + "/cdn/no.jet\",\"path\":\"wx://dl\"}");
        // A file the server does not have answers an empty path.
        js("javaToJsCallBack('downloadFile', '')");
    }

    @Test // unzip into games/<cur id>/res; an entry leaving the folder fails
    public void unzip() throws Exception {
        app();
        String res = a.getFilesDir() + "/games/143/res";
        // One zip per entry, rewritten on each pass: the entry escaping with ../ answers an empty
        // path, while the plain one answers the res folder of current game 143, whatever destPath
        // says.
        for (String e : new String[]{"../b.txt", "a.txt"}) {
            try (ZipOutputStream o = new ZipOutputStream(new FileOutputStream(new File(a.getFilesDir(), "z.zip")))) {
                o.putNextEntry(new ZipEntry(e));
                o.write('a');
            }
            cb("unzip", "{\"srcPath\":\"wx://z.zip\",\"destPath\":\"" + a.getFilesDir() + "/res\"}");
            js("javaToJsCallBack('unzip', '" + (e.startsWith(".") ? "" : res) + "')");
        }
        assertTrue(new File(res, "a.txt").isFile());
        // ../b.txt would land in games/143; its absence shows the escaping entry wrote nothing.
        assertFalse(new File(res, "../b.txt").exists());
    }

    @Test // Job: the recharge list for the game; with the server unreachable, an empty list
    public void rechargeList() {
        app();
        cb("GoogleRechargeList", "{\"data_version\":1}");
        js("javaToJsCallBack('GoogleRechargeList', '[{");
        assertTrue(engineScripts().contains("\"product_id\":\"vip_month\""));
        // Port 1 on loopback, where no server listens, so the request fails and the list is empty.
        System.setProperty("game.api.base", "http://127.0.0.1:1");
        cb("GoogleRechargeList", "{\"data_version\":1}");
        js("javaToJsCallBack('GoogleRechargeList', '[]')");
    }

    @Test // share: nothing before the agreement
    public void share() {
        app();
        cb("share", "{\"title\":\"t\",\"text\":\"x\",\"imgUrl\":\"i\"}");
        idle();
        assertFalse(engineScripts().contains("'share'"));
    }

    @Test // findUserBack finds the logged-in user by the device ids
    public void findUserBack() {
        // Set before launch so the device id the app reads is dev42.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        returningUser(2);
        app();
        login();
        String id = PersistenceData.getInstance().getUserId();
        cb("findUserBack", "{}");
        // Waits for a success answer, then checks it carries the id that login stored.
        js("\"errcode\":0");
        assertTrue(engineScripts().contains(id));
    }
}
