/*
 * Feeds HttpUtils JSON strings and then an unreachable server. The strings check which replies
 * update the cached game list and how download URLs and types are derived. The unreachable server
 * checks that login and recharge info report null to their callbacks.
 */
package com.example.littleGame.utils;

import com.example.littleGame.AppTest;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class HttpUtilsTest extends AppTest {

    /** cacheGameList takes errcode 0 only, builds downUrl, keeps the old list on a broken entry; getType. */
    @Test
    public void gameListAndType() {
        // The returned list is the one cacheGameList updates, so later calls are observed through
        // this reference.
        List<GameInfo> games = DataManager.getInstance().getGameList();
        // A reply with errcode 1 is ignored, so the list stays empty.
        HttpUtils.cacheGameList("{errcode:1,data:{cdn_domain:'x/',game_list:[{game_name:'g',game_category:''}]}}");
        assertEquals(0, games.size());
        HttpUtils.cacheGameList("{errcode:0,data:{cdn_domain:'c/',game_list:[{game_name:'g',version:'5',game_category:''}]}}");
        // downUrl is cdn_domain + "erge/" + game_name + "/" + version + "/" + version + ".jet", so
        // c/, g and 5 give c/erge/g/5/5.jet.
        assertEquals("c/erge/g/5/5.jet", games.get(0).getDownUrl());
        // The second entry lacks fields, so the whole update is dropped: one entry remains, still
        // at version 5.
        HttpUtils.cacheGameList("{errcode:0,data:{cdn_domain:'d/',game_list:[{game_name:'g',version:'6',game_category:''},{game_name:'h'}]}}");
        assertEquals(1, games.size());
        assertEquals("5", games.get(0).getVersion());
        // For ",7,3" getType returns "7", and for an empty string it returns "0".
        assertEquals("7", HttpUtils.getType(",7,3"));
        assertEquals("0", HttpUtils.getType(""));
    }

    /** A failed login gives the waiting callbacks null; a failed recharge info gives onResponse(null). */
    @Test
    public void errorReplies() throws Exception {
        // Binding to port 0 and then closing leaves a local port with no listener, so both
        // requests fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("game.api.base", "http://127.0.0.1:" + closed.getLocalPort());
        List<Object> got = new ArrayList<>();
        HttpUtils.registerLoginCallback(got::add);
        // Both replies land in one list. await waits for two items because they arrive
        // asynchronously, and each must be null.
        HttpUtils.androidLogin(null);
        HttpUtils.rechrgeInfo(1, new HttpResponseCall() {
            public void onResponse(Object r) {
                got.add(r);
            }

            public void onError(Exception e) {
                got.add(e);
            }
        });
        await(() -> got.size() == 2);
        assertNull(got.get(0));
        assertNull(got.get(1));
        assertFalse(DataManager.getInstance().isAndroidLogin());
    }
}
