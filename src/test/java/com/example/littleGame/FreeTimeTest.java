/*
 * Checks the free-play allowance of a returning user against the test server. It covers the
 * countdown in AppActivity, the VIP guide or mall it opens at zero, and the absence of both for a
 * VIP. It also checks how PersistenceData sizes the allowance and keeps it across days and
 * restarts. Each test starts from AppTest's reset state, and the timing tests sleep 1.5 s so that
 * at least one countdown tick is due before idling the main Looper.
 */
package com.example.littleGame;

import android.app.Instrumentation;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.LocalStorageHelp;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FreeTimeTest extends AppTest {

    @Test // Job: free-time countdown, then the paywall.
    public void countdownEndsInVipGuide() throws Exception {
        returningUser(3);
        AppActivity a = launch(AppActivity.class);
        login();
        int left = PersistenceData.getInstance().freeSecond;
        // After login the allowance is only bounded, above 150 s and at most 180 s, not pinned to
        // one value.
        assertTrue(left > 150 && left <= 180);
        // Two seconds left makes the label reach 00:01 within about a second and zero soon after,
        // which brings up the guide.
        PersistenceData.getInstance().freeSecond = 2;
        View time = a.findViewById(R.id.time_layout);
        TextView label = time.findViewById(R.id.free_time_text);
        await(() -> label.getText().toString().equals("00:01"));
        ViewGroup guide = a.findViewById(R.id.free_dialog_parent);
        await(() -> guide.findViewById(R.id.vip_buy_btn1) != null);
        View info = a.findViewById(R.id.dialog_free_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.dialog_layout).getVisibility());
        // Raising the counter once the guide shows checks that the countdown has stopped: 1.5 s
        // later it still reads 5, the time bar is hidden and the label rests at 00:00.
        PersistenceData.getInstance().freeSecond = 5;
        Thread.sleep(1500);
        idle();
        assertEquals(5, PersistenceData.getInstance().freeSecond);
        assertEquals(View.INVISIBLE, time.getVisibility());
        assertEquals("00:00", label.getText().toString());
    }

    @Test // No goods cached: the mall instead. Rule: back from it at 0 s, closing the panel, the next tick locks again.
    public void mallThenLockedAgain() throws Exception {
        returningUser(3);
        AppActivity a = launch(AppActivity.class);
        login();
        // With no recharge goods cached, reaching zero starts CommonMallActivity instead of
        // filling free_dialog_parent.
        DataManager.getInstance().cacheRechargeList(null);
        PersistenceData.getInstance().freeSecond = 1;
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(CommonMallActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.free_dialog_parent)).getChildCount());
        // Pausing and then resuming plays the return from the mall with the allowance still at 0.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
        View info = a.findViewById(R.id.dialog_free_info);
        info.findViewById(R.id.dialog_close).performClick();
        assertEquals(View.INVISIBLE, info.getVisibility());
        // Once the panel is closed, the next tick finds 0 s again and shows it, with dialog_layout
        // still hidden, without starting the mall a second time.
        Thread.sleep(1500);
        idle();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.dialog_layout).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test // A VIP user sees no free-time panel nor countdown.
    public void vipSeesNoCountdown() throws Exception {
        returningUser(3);
        // vipEndTime is in seconds, and one day past now keeps the user a VIP for the whole test.
        LocalStorageHelp.getInstance(context())
                .setItem("vipEndTime", "" + (System.currentTimeMillis() / 1000 + 86400));
        AppActivity v = launch(AppActivity.class);
        Thread.sleep(1500);
        idle();
        assertEquals(View.GONE, v.findViewById(R.id.dialog_free_info).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.time_layout).getVisibility());
    }

    @Test // Rule: the install day is a whole free day; later days get dc_free_times minutes, then dc_free_second.
    public void freeTimeDays() {
        PersistenceData p = PersistenceData.getInstance();
        assertTrue(p.isFirstDayFree());
        int whole = p.freeSecond;
        // On the install day isFreeGameSecond answers true without spending a second.
        assertTrue(p.isFreeGameSecond());
        assertEquals(whole, p.freeSecond);

        returningUser(1);
        p = PersistenceData.getInstance();
        assertFalse(p.isFirstDayFree());
        // One day after install the allowance is 20 minutes, and each isFreeGameSecond call spends
        // one second, so 1200 becomes 1199.
        assertEquals(20 * 60, p.getFreeGameTime());
        assertTrue(p.isFreeGameSecond());
        assertEquals(20 * 60 - 1, p.freeSecond);
        p.freeSecond = 1;
        // With 1 s left the call answers false, meaning the allowance is used up.
        assertFalse(p.isFreeGameSecond());
        p.saveFreeGameSecond();

        // Clearing freeDay and reloading makes the stored day differ from today, so a full 1200 s
        // is granted again.
        context().getSharedPreferences(PersistenceData.PREFS, Context.MODE_PRIVATE).edit()
                .putLong("freeDay", 0).commit();
        PersistenceData.init(context());
        assertEquals(20 * 60, PersistenceData.getInstance().getFreeGameTime());

        returningUser(9);
        // Nine days after install the allowance drops to 480 s.
        assertEquals(480, PersistenceData.getInstance().getFreeGameTime());
    }

    @Test // Rule: the seconds used today stay used over a restart, whatever allowance is read before the login reply.
    public void usedTimeSurvivesRestart() throws Exception {
        returningUser(9);
        // A login reply whose dynamic_cfg sets dc_free_second to 600 becomes today's allowance.
        String reply = "{\"data\":{\"cfg\":{\"dynamic_cfg\":{\"dc_free_second\":600}}}}";
        DataManager.getInstance().setLoginData(reply);
        PersistenceData p = PersistenceData.getInstance();
        assertEquals(600, p.getFreeGameTime());
        // The empty loop spends the 600 seconds one call at a time until isFreeGameSecond answers
        // false.
        while (p.isFreeGameSecond()) {
        }
        p.saveFreeGameSecond();
        // Clearing DataManager and reloading PersistenceData plays a restart before any login
        // reply: the used-up day reads 0, and it stays 0 once the same reply is applied again.
        setStatic(DataManager.class, "instance", null);
        PersistenceData.init(context());
        assertEquals(0, PersistenceData.getInstance().getFreeGameTime());
        DataManager.getInstance().setLoginData(reply);
        assertEquals(0, PersistenceData.getInstance().getFreeGameTime());
    }
}
