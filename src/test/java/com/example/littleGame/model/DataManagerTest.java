/*
 * Checks DataManager lookups against fastjson input. It covers how a dynamic ad config key is
 * resolved before and after login, and how the game list merges by id. It also covers how recharge
 * goods are matched by day and status.
 */
package com.example.littleGame.model;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class DataManagerTest extends AppTest {
    private DataManager dm;

    @Before
    public void freshData() {
        // Singleton; every test reads and changes the same shared instance.
        dm = DataManager.getInstance();
    }

    /** Config lookup: cache then defaults before login, payload then defaults after. */
    @Test
    public void configLookupOrder() {
        PersistenceData p = PersistenceData.getInstance();
        // Before login and with no cache, dc_banner gives its default 2. After 5 is cached, the
        // cache wins, while the uncached dc_free_second still gives its default 480.
        assertEquals(2, dm.getServerAdConfigCache("dc_banner"));
        p.cacheDynamicConfig(JSON.parseObject("{dc_banner:5}"));
        assertEquals(5, dm.getServerAdConfigCache("dc_banner"));
        assertEquals(480, dm.getServerAdConfigCache("dc_free_second"));
        // Once login data exists, its dynamic_cfg is used first. So dc_in reads 4 although the
        // cache holds 6. dc_banner, absent from that payload, drops back to default 2 instead of
        // the cached 5.
        dm.setLoginData("{data:{is_show:false,cfg:{dynamic_cfg:{dc_in:4}}}}");
        p.cacheDynamicConfig(JSON.parseObject("{dc_banner:5,dc_in:6}"));
        assertEquals(4, dm.getServerAdConfigCache("dc_in"));
        assertEquals(2, dm.getServerAdConfigCache("dc_banner"));
    }

    /** Game list merges by id, past an entry without one; null or empty lists are ignored. */
    @Test
    public void mergesById() {
        dm.addGameInfo(new GameInfo("a", "A", "i", "u", "1"));
        GameInfo a = dm.getGameList().get(0);
        List<Map<String, String>> l = new ArrayList<>();
        l.add(new HashMap<>(Map.of("id", "a", "version", "2")));
        l.add(new HashMap<>(Map.of("id", "b")));
        // Entry a is updated in place, keeping the same object with version 2, and b is appended.
        // The null and empty lists then change nothing, leaving 2 entries.
        dm.setGameList(l);
        dm.setGameList(null);
        dm.setGameList(new ArrayList<>());
        assertEquals(2, dm.getGameList().size());
        assertSame(a, dm.getGameList().get(0));
        assertEquals("2", a.getVersion());
        assertEquals("b", dm.getGameList().get(1).getId());
        // An entry without an id is still added, so with c the list grows to 4.
        dm.addGameInfo(new HashMap<String, String>());
        dm.addGameInfo(new GameInfo("c", "C", "i", "u", "1"));
        assertEquals(4, dm.getGameList().size());
    }

    /** Goods matching (status 2 or 3, no test goods, first match) and the 7/31-day index. */
    @Test
    public void goodsMatching() {
        // With no recharge list cached, the price falls back to "0".
        assertEquals("0", dm.getGoodsPrice(0));
        dm.cacheRechargeList(JSON.parseArray("[{day:7,status:1,name:'A',price:1},{day:7,status:2,name:'测试',price:2},"
                + "{day:7,status:3,name:'W',price:3},{day:7,status:2,name:'X',price:4},{day:31,status:4,name:'M',price:5}]"));
        // For index 0, 7-day goods with status 1 or a test name are skipped, so the first match is
        // W at 3, ahead of X. Index 1 has only a status-4 31-day entry, so its defaults "0" and
        // "VIP会员" apply.
        assertEquals("3", dm.getGoodsPrice(0));
        assertEquals("W", dm.getGoodsName(0));
        assertEquals("0", dm.getGoodsPrice(1));
        assertEquals("VIP会员", dm.getGoodsName(1));
        dm.cacheRechargeList(JSON.parseArray("[{day:7}]"));
        // A 7-day entry gives index 0 and a 30-day entry gives 1.
        assertEquals(0, dm.randomRechargeIndex());
        dm.cacheRechargeList(JSON.parseArray("[{day:30}]"));
        assertEquals(1, dm.randomRechargeIndex());
    }
}
