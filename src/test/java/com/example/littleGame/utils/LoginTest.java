/*
 * Drives one login against the in-process game server with a changed dynamic config and checks
 * what it leaves in DataManager, PersistenceData, GameUtil and the registered login callback. A
 * second login is then made with the API base set to none, and it must be answered from the cached
 * login data with no callback and no HttpUtils log.
 */
package com.example.littleGame.utils;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.AppTest;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    /** Job: login with dynamic config and shop info, then answered from the cache. */
    @Test
    public void loginCachesConfigOnlineFlagAndShop() throws Exception {
        // Reaches the server's private data field by reflection to set dc_in to 3 in the
        // dynamic_cfg that the login answer carries.
        java.lang.reflect.Field f = GameServer.class.getDeclaredField("data");
        f.setAccessible(true);
        JSONObject cfg = ((JSONObject) f.get(server)).getJSONObject("dynamic_cfg");
        cfg.put("dc_in", 3);
        List<Object> got = new ArrayList<>();
        try {
            HttpUtils.registerLoginCallback(got::add);
            login();
        } finally {
            // Put back in finally so the server holds 0 again even when login throws.
            cfg.put("dc_in", 0);
        }
        DataManager dm = DataManager.getInstance();
        assertEquals(3, dm.getServerAdConfig("dc_in"));
        assertEquals(3, PersistenceData.getInstance().getDynamicConfig().get("dc_in"));
        assertEquals(3, dm.getRechargeList().size());
        // Clears the stored flag first so isOnlineVersion has to answer anew.
        setStatic(GameUtil.class, "sIsOnlineVersion", null);
        assertTrue(GameUtil.isOnlineVersion());
        assertEquals(1, got.size());
        assertTrue(got.get(0).toString().contains("\"is_show\":true"));

        System.setProperty("game.api.base", "none");
        // Cleared so only logs from the second login are counted below.
        ShadowLog.clear();
        List<Object> again = new ArrayList<>();
        HttpUtils.androidLogin(new HttpResponseCall() {
            public void onResponse(Object r) {
                again.add(r);
            }

            public void onError(Exception e) {
            }
        });
        assertSame(dm.getAndroidLoginData(), again.get(0));
        assertEquals(1, got.size());
        assertTrue(ShadowLog.getLogsForTag("HttpUtils").isEmpty());
    }
}
