package com.example.littleGame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.zhy.http.okhttp.OkHttpUtils;

import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in game server on 127.0.0.1 (HttpUtils pointed at it), the app's static
 * state reset before each test, and the activities a test starts closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GameServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Static fields the app keeps across activities, with their values at process start. */
    private static final Object[][] STATICS = {
            {"com.example.littleGame.model.DataManager", "instance", null},
            {"com.example.littleGame.model.DataManager", "IS_HAS_FREE_BUY_GOODS", false},
            {"org.cocos2dx.javascript.ad.AdSdkInterfaceManager", "instance", null},
            {"org.cocos2dx.javascript.SDKWrapper", "instance", null},
            {"com.example.littleGame.utils.EventCommon", "instance", null},
            {"com.example.littleGame.utils.CountGameTime", "instance", null},
            {"com.example.littleGame.utils.GoToOtherGameManager", "instance", null},
            {"org.cocos2dx.javascript.AllAppTask", "editHandler", null},
            {"com.example.littleGame.ui.UIHelper", "isDialogShowing", false},
            {"com.example.littleGame.ui.GuigdeBuyVIPDialog", "IS_YOUHUI_LAYOUT_SHOWED", false},
            {"com.example.littleGame.ui.GuigdeBuyVIPDialog", "SHOW_GUIGDEBUYVIPDIALOG_COUNT", 0},
            {"com.example.littleGame.BaseActivity", "openCommonMallCount", 0},
            {"com.example.littleGame.game.GameUtil", "sIsOnlineVersion", null},
            {"com.example.littleGame.game.GameUtil", "IS_INIT_UM", false},
            {"com.example.littleGame.game.GameUtil", "sWechatAppPayHandle", null},
            {"org.cocos2dx.javascript.utils.CCJsApi", "isShopScene", false},
            {"org.cocos2dx.javascript.utils.CCJsApi", "lastShowInsertAdTime", 0L},
            {"com.example.littleGame.utils.HttpUtils", "sendTime", 0L},
            {"com.yywl.libs.pay.AlipayHelper", "resultStatus", 6001},
            {"com.yywl.libs.pay.WechatHelper", "appPayResult", "0"},
            {"com.yywl.libs.AdStandIn", "lastCall", ""},
    };

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = GameServer.start(0);
        }
        System.setProperty("game.api.base", server.baseUrl());
        for (Object[] s : STATICS) {
            setStatic(Class.forName((String) s[0]), (String) s[1], s[2]);
        }
        ((List<?>) getStatic(Class.forName("com.example.littleGame.utils.HttpUtils"), "callBacks")).clear();
        SDKConfig.CHANNEL = "huawei";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowLog.clear();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Replies still on their way belong to this test, not to the next one.
        settle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity through its whole start-up, as the system would. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(context(), cls));
    }

    /** The user confirmed the agreement on an earlier run, which the app installed installDaysAgo days ago. */
    protected static void returningUser(int installDaysAgo) {
        PersistenceData.getInstance().saveUserAgreementStaus();
        context().getSharedPreferences(PersistenceData.PREFS, Context.MODE_PRIVATE).edit()
                .putLong("firstRunMillis", System.currentTimeMillis() - installDaysAgo * 86400000L).commit();
        PersistenceData.init(context());
    }

    /** Logs in against the stand-in server, as the app does, and waits for the reply. */
    protected static void login() {
        com.example.littleGame.utils.HttpUtils.androidLogin(null);
        await(() -> DataManager.getInstance().isAndroidLogin()
                && DataManager.getInstance().isNeedShowVipGuideDialog());
        settle();
    }

    /** Waits until no request is on its way and its reply has been handled. */
    protected static void settle() {
        await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper until the condition holds (the HTTP replies come on okhttp's threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The scripts handed to the engine so far (Cocos2dxJavascriptJavaBridge logs each one). */
    protected static String engineScripts() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
