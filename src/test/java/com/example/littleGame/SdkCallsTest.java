/*
 * Calls each SDK login, pay, order and share entry of the game activity and completes the game's
 * handler. A recording handler H collects the results, and each test checks them as one string. As
 * the expected strings show, each completion adds its value and a semicolon to got. So eight calls
 * give eight entries, and the missed-orders check reports "[]".
 */
package com.example.littleGame;

import com.yywl.libs.pay.WechatHelper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.AdsTest.H;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SdkCallsTest extends AppTest {
    // SDK logins, pays and share reach their stand-ins and complete the game's handlers.
    @Test
    public void loginsPaysShare() {
        AppActivity a = launch(AppActivity.class);
        H<String> h = new H<>();
        a.miLogin(h);
        a.huaweiLogin(h);
        a.huaweiPay("sku", "{}", h);
        a.xiaomiPay("o1", h);
        a.oneClickLogin(h);
        a.getThirdAuth(1, h);
        a.checkMissOrders(h);
        a.notifyOrderOver("o1", h);
        assertEquals("0;0;0;0;0;0;[];0;", h.got);
        // got is cleared before each group so that group's expected string starts empty.
        h.got = "";
        a.logout(h);
        assertEquals("0;0;", h.got);
        H<Boolean> s = new H<>();
        a.openShareBoard(null, null, null, s);
        assertEquals("false;", s.got);
        h.got = "";
        a.wechatAppPay("{}", h);
        // Changing the static pay result between the two pay calls turns the second reported value
        // from 0 into 1.
        WechatHelper.appPayResult = "1";
        a.wechatAppPay("{}", h);
        assertEquals("0;1;", h.got);
    }
}
