/*
 * Drives the mall screen after the game activity has finished loading its data. It checks the two
 * goods rows, taps the first row's pay button and waits for the result text. It then closes the
 * mall and passes the mall's result code back to the game activity twice. The VIP guide counter
 * must rise only after the second of those calls.
 */
package com.example.littleGame;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.ui.GuigdeBuyVIPDialog;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTest {

    /** Job: the mall lists the goods, pays, answers its result; the second result shows the VIP guide. */
    @Test
    public void mallListsPaysAndAnswers() {
        AppActivity app = launch(AppActivity.class);
        await(() -> DataManager.getInstance().isNeedShowVipGuideDialog());
        CommonMallActivity m = launch(CommonMallActivity.class);
        ViewGroup list = m.findViewById(R.id.goods_list);
        assertEquals(2, list.getChildCount());
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals("VIP周卡  ￥6", ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue(((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getText().toString().startsWith("VIP月卡"));
        TextView result = m.findViewById(R.id.pay_result);
        // The second child of a goods row is its pay button. The result text is polled with await
        // because it is filled in after the click returns.
        row.getChildAt(1).performClick();
        await(() -> result.getText().toString().equals("支付失败 支付宝"));

        m.findViewById(R.id.close).performClick();
        assertTrue(m.isFinishing());
        int code = shadowOf(m).getResultCode();
        assertEquals(0x0A0A0A0A, code);
        // The first delivery of the mall result leaves the guide count at 0, and the identical
        // second delivery raises it to 1. So the guide depends on how many such results have
        // arrived, not on a single one.
        app.onActivityResult(0x0A0A0A0A, code, null);
        idle();
        assertEquals(0, GuigdeBuyVIPDialog.SHOW_GUIGDEBUYVIPDIALOG_COUNT);
        app.onActivityResult(0x0A0A0A0A, code, null);
        idle();
        assertEquals(1, GuigdeBuyVIPDialog.SHOW_GUIGDEBUYVIPDIALOG_COUNT);
    }
}
