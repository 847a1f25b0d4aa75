/*
 * Checks when a splash ad on the install day opens DownloadTipsActivity. That happens only after
 * dc_yyad is set to 1 in the login's dynamic config, and never from the banner. The tips screen
 * then opens the market details page for the chosen package, either at once on tapping install or
 * after a 3 s wait.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bbayj.bbayj.R;
import com.example.littleGame.AppTest;
import com.example.littleGame.model.DataManager;

import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTipsTest extends AppTest {

    // Job: on the install day the YYWL splash (not the banner) opens the download tips (only with dc_yyad 1), which go to the market.
    @Test
    public void yywlAdOpensTipsThenMarket() {
        login();
        Activity host = launch(ProtocolWebViewActivity.class);
        AdSdkInterfaceManager m = AdSdkInterfaceManager.getInstance();
        // Without dc_yyad, neither ad call starts any activity.
        m.showSplashAd(host);
        m.showBannerAds(host, null, null, 0);
        assertNull(shadowOf(host).getNextStartedActivity());

        ((JSONObject) DataManager.getInstance().getAndroidLoginData()).getJSONObject("data")
                .getJSONObject("cfg").getJSONObject("dynamic_cfg").put("dc_yyad", 1);
        // With the flag set, the splash starts the tips screen and the banner starts nothing, so a
        // second poll gives null.
        m.showSplashAd(host);
        m.showBannerAds(host, null, null, 0);
        assertEquals(DownloadTipsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());
        // The target package is a static value picked from two candidates; it is read before the
        // tips screens launch.
        String pkg = DownloadTipsActivity.gotoPackgeName;
        assertTrue(pkg.equals("com.example.pinyin") || pkg.equals("com.example.drawing"));

        // Two instances tell the two exits apart: one is tapped, the other is left to its timer.
        DownloadTipsActivity waited = launch(DownloadTipsActivity.class);
        DownloadTipsActivity tapped = launch(DownloadTipsActivity.class);
        tapped.findViewById(R.id.installbtn).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(tapped).getNextStartedActivity().getDataString());
        assertTrue(tapped.isFinishing() && !waited.isFinishing());
        // Advancing 3 s fires the waiting screen's delayed jump. The tapped screen, already
        // finishing, starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent i = shadowOf(waited).getNextStartedActivity();
        assertNull(shadowOf(tapped).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + pkg, i.getDataString());
        assertTrue(waited.isFinishing());
    }
}
