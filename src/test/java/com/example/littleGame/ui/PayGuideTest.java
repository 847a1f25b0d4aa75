/*
 * Covers the pay guide that UIHelper.showGuidePayDialog adds into free_dialog_parent. It shows a
 * VIP guide when recharge goods are cached and a free-time lock overlay when the list is null.
 * Each test starts from a launched, logged-in game activity. The checks cover the guide's picked
 * goods and its exits to the mall or the auto-buy page. They also cover the rule, kept through
 * UIHelper's shared isDialogShowing state, that only one of these views shows at a time.
 */
package com.example.littleGame.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bbayj.bbayj.R;
import com.example.littleGame.AppTest;
import com.example.littleGame.CommonMallActivity;
import com.example.littleGame.StartGameActivity;
import com.example.littleGame.model.DataManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayGuideTest extends AppTest {
    private AppActivity a;
    /**
     * Container the guide or lock view is added to; it has no children once that view is closed.
     */
    private ViewGroup p;

    @Before
    public void start() {
        // Set up before launch, so the activity starts as a returning user.
        returningUser(1);
        a = launch(AppActivity.class);
        login();
        p = a.findViewById(R.id.free_dialog_parent);
    }

    @Test // Job: the VIP guide shows the picked goods; close opens the mall, buy the auto-buy page.
    public void vipGuide() {
        UIHelper.showGuidePayDialog(a);
        String shown = ((TextView) p.findViewById(R.id.goods_price_text)).getText() + ""
                + ((TextView) p.findViewById(R.id.text02)).getText();
        // The pick can be either the weekly or the monthly goods, so both text pairs are accepted.
        assertTrue(shown, shown.equals("6VIP周卡") || shown.equals("18VIP月卡"));
        // Closing removes the view and clears isDialogShowing; the mall starts once posted work
        // runs.
        p.findViewById(R.id.close_btn1).performClick();
        idle();
        assertEquals(CommonMallActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, p.getChildCount());
        assertFalse(UIHelper.isDialogShowing);

        // A single 31-day goods leaves only one possible pick, so the texts are fixed and buying
        // sends goodsIndex 2.
        DataManager.getInstance().cacheRechargeList(JSON.parseArray("[{day:31,status:3,name:'月卡',price:18}]"));
        UIHelper.showGuidePayDialog(a);
        assertEquals("18月卡", ((TextView) p.findViewById(R.id.goods_price_text)).getText() + ""
                + ((TextView) p.findViewById(R.id.text02)).getText());
        p.findViewById(R.id.vip_buy_btn1).performClick();
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(StartGameActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("autoBuy", i.getStringExtra("type"));
        assertEquals(2, i.getIntExtra("goodsIndex", 0));
    }

    @Test // Job: the free-time lock overlay toggles tips and lock; its button opens the mall 500 ms later.
    public void lockOverlay() {
        // A null list makes the same call show the lock overlay instead of the guide.
        DataManager.getInstance().cacheRechargeList(null);
        UIHelper.showGuidePayDialog(a);
        View tips = a.findViewById(R.id.free_tips), lock = a.findViewById(R.id.lock);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, lock.getVisibility());
        // close_tips and lock swap which of the two views is visible, using INVISIBLE rather than
        // GONE.
        a.findViewById(R.id.close_tips).performClick();
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.INVISIBLE, tips.getVisibility());
        lock.performClick();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, lock.getVisibility());
        // free_btn removes the overlay at once but delays the mall. Nothing has started after
        // idle(); the mall appears only once 500 ms pass.
        a.findViewById(R.id.free_btn).performClick();
        assertEquals(0, p.getChildCount());
        idle();
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(CommonMallActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // Rule: guide with goods, lock without; one at a time, but a self-closed lock may show again.
    public void oneDialogAtATime() {
        UIHelper.showGuidePayDialog(a);
        View guide = p.getChildAt(0);
        assertNotNull(guide.findViewById(R.id.vip_buy_btn1));
        DataManager.getInstance().cacheRechargeList(null);
        // While the guide is showing, a second call is ignored even though the goods have changed.
        UIHelper.showGuidePayDialog(a);
        assertSame(guide, p.getChildAt(0));
        // After an explicit close the lock appears. After the lock closes itself through free_btn,
        // a new call shows it again.
        UIHelper.closeGuidePayDialog();
        UIHelper.showGuidePayDialog(a);
        assertNotNull(p.findViewById(R.id.free_btn));
        p.findViewById(R.id.free_btn).performClick();
        UIHelper.showGuidePayDialog(a);
        assertNotNull(p.findViewById(R.id.free_btn));
    }
}
