/*
 * Follows the game activity into StartGameActivity on two paths. The parent centre's type extra
 * ends up as the fragment of the loaded page URL. The auto-buy shop is started for a result with
 * request code 0x0A0A0A0A and its own extras. A buy inside the page becomes a goToShop script
 * call, and back press returns that same code.
 */
package com.example.littleGame;

import android.content.Intent;
import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartGameTest extends AppTest {
    // Parent centre and auto-buy shop open the H5 page; a buy there goes to the page's goToShop handler.
    @Test
    public void parentCentreAndShop() {
        AppActivity a = launch(AppActivity.class);
        a.openParentCentert();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("forParent", i.getStringExtra("type"));
        // The captured intent is relaunched, so the page sees exactly the extras the game activity
        // set.
        StartGameActivity s = launch(StartGameActivity.class, i);
        WebView w = s.getGameUtil().getmDwebView();
        assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("#forParent"));
        a.BuyDingyueVip(2);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StartGameActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(0x0A0A0A0A, r.requestCode);
        assertEquals("autoBuy", r.intent.getStringExtra("type"));
        assertEquals(2, r.intent.getIntExtra("goodsIndex", 0));
        assertEquals("landscape", r.intent.getStringExtra("screenOrientation"));
        // The script is evaluated through the main looper, so idle() runs before the last
        // evaluated script is read.
        s.BuyDingyueVip(1);
        idle();
        assertEquals("goToShop(\"buydingyue\",1)", shadowOf(w).getLastEvaluatedJavascript());
        s.onBackPressed();
        assertEquals(0x0A0A0A0A, shadowOf(s).getResultCode());
    }
}
