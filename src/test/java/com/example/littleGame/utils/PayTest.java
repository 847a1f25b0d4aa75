/*
 * Runs HttpUtils.payLogic for Alipay, WeChat, an unknown product and an unknown pay type,
 * collecting every answer through one CompletionHandler into a shared list. The unpaid cases rely
 * on the pay helpers' default unpaid results. The paid case points the API base at a loopback
 * HttpServer that records the order request and confirms VIP with an end time one day ahead.
 */
package com.example.littleGame.utils;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.AppTest;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.sun.net.httpserver.HttpServer;
import com.yywl.libs.pay.AlipayHelper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayTest extends AppTest {
    /**
     * Answers in arrival order; pay reads them by index.
     */
    private final List<String> res = new ArrayList<>();
    private final CompletionHandler<String> h = new CompletionHandler<String>() {
        public void complete(String s) {
            res.add(s);
        }

        public void complete() {
        }

        public void setProgressData(String s) {
        }
    };

    /**
     * Notes the list size first, then waits for one more answer and returns that new entry, so it
     * assumes one answer per call, in order.
     */
    private String pay(String product, int type, AppActivity a) {
        int n = res.size();
        HttpUtils.payLogic(product, type, h, a, "");
        await(() -> res.size() > n);
        return res.get(n);
    }

    /** Job: Alipay and WeChat orders answered unpaid, an unknown product, an unknown pay type. */
    @Test
    public void unpaidOrders() {
        AppActivity a = launch(AppActivity.class);
        await(() -> DataManager.getInstance().isNeedShowVipGuideDialog());
        assertEquals("支付失败 支付宝", pay("vip_week", 1, a));
        assertEquals("微信支付台 支付失败", pay("vip_week", 2, a));
        // A list entry with status 2 is answered as a missing product.
        DataManager.getInstance().getRechargeList().add(JSON.parseObject("{product_id:'gone',status:2}"));
        assertEquals("商品不存在", pay("gone", 1, a));
        // Read without waiting, so the unknown type must be answered before payLogic returns; it
        // is the fourth answer, at index 3.
        HttpUtils.payLogic("vip_week", 3, h, a, "");
        assertEquals("支付失败， 不存在的支付方式", res.get(3));
        assertFalse(PersistenceData.getInstance().getIsVip());
    }

    /** Paid Alipay order confirmed by the server makes the user VIP; status 3 with free days signs. */
    @Test
    public void paidSignedAlipayOrder() throws Exception {
        // Seconds since the epoch plus 86400, one day ahead; the server returns it as vip_endtime.
        long end = System.currentTimeMillis() / 1000 + 86400;
        StringBuffer order = new StringBuffer();
        // Port 0 takes any free loopback port; the handler appends from the server's thread, and
        // StringBuffer is synchronized.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            // Requests whose query has add_alipay_order get an order id and have their body
            // recorded; every other request is answered errcode 0 with the end time.
            boolean add = ex.getRequestURI().getQuery().contains("add_alipay_order");
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            if (add) {
                order.append(body);
            }
            byte[] b = (add ? "{order_id:'o1',alipay_res:'i'}" : "{errcode:0,vip_endtime:" + end + "}").getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        System.setProperty("game.api.base", "http://127.0.0.1:" + s.getAddress().getPort());
        try {
            DataManager.getInstance().cacheRechargeList(JSON.parseArray("[{product_id:'m',status:3,free_day:3}]"));
            // 9000 makes the Alipay helper answer paid instead of its default 6001.
            AlipayHelper.resultStatus = 9000;
            assertEquals("pay success!", pay("m", 1, null));
        } finally {
            s.stop(0);
        }
        // The recorded order body of a status 3 product with free days carries precreate 2.
        assertEquals(2, JSON.parseObject(order.toString()).getIntValue("precreate"));
        assertEquals("" + end, LocalStorageHelp.getInstance(context()).getItem("vipEndTime"));
        assertTrue(PersistenceData.getInstance().getIsVip());
    }
}
