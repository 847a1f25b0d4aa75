/*
 * Drives AppActivity under the gromore channel and reads each outcome from the scripts sent to the
 * engine, the state of views, the next started activity and the latest toast.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bbayj.bbayj.R;
import com.example.littleGame.AppTest;
import com.example.littleGame.CommonMallActivity;

import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.CCJsApi;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameScreenTest extends AppTest {

    @Test // Job: main game screen (quit game, edit field round trip, banner, double Back).
    public void gameScreen() {
        SDKConfig.CHANNEL = "gromore";
        returningUser(2);
        AppActivity a = launch(AppActivity.class);
        a.findViewById(R.id.btn_game_panel_quit).performClick();
        assertTrue(engineScripts().contains("window.runGame('143')"));

        CCJsApi.callJavaMethodNeedCallback("", "onEdit", "{}");
        EditText e = a.findViewById(R.id.editText);
        assertTrue(e.getVisibility() == View.VISIBLE && e.isFocused());
        e.setText("abc");
        // 6 is EditorInfo.IME_ACTION_DONE, which ends the edit and sends the text back to the
        // game.
        e.onEditorAction(6);
        idle();
        String js = engineScripts(), cb = "window.javaToJsCallBack('onEdit', 'abc')";
        // Equal first and last index means the callback was sent at most once; the contains check
        // below rules out zero.
        assertEquals(js.indexOf(cb), js.lastIndexOf(cb));
        assertTrue(js.contains(cb));
        assertEquals(View.INVISIBLE, e.getVisibility());
        assertEquals("", e.getText().toString());

        await(() -> com.example.littleGame.model.DataManager.getInstance().isAndroidLogin());
        // Advances the main looper five seconds so delayed posts run before the banner is counted.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewGroup banner = a.findViewById(R.id.bannerLayout);
        // One child: the placeholder banner, whose tap opens CommonMallActivity.
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        idle();
        assertEquals(CommonMallActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The first Back only shows the press-again toast; the second finishes the activity.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
