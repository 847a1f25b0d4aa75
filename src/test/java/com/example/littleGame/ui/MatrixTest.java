/*
 * Launches the game activity and waits for its game list to hold three entries. A fourth entry
 * with an empty id is then added, and the clock is moved past 30 s so the matrix dialog appears.
 * Tapping icons checks which game id runs and that the dialog closes each time.
 */
package com.example.littleGame.ui;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bbayj.bbayj.R;
import com.example.littleGame.AppTest;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MatrixTest extends AppTest {

    @Test // game matrix: shown after 30 s, a tapped icon runs its game, an empty id only closes
    public void matrixRunsTappedGame() {
        AppActivity a = launch(AppActivity.class);
        DataManager dm = DataManager.getInstance();
        // Waiting for the three loaded entries makes the added one position 3 in the adapter.
        await(() -> dm.getGameList().size() == 3);
        dm.addGameInfo(new GameInfo("", "x", "", "", "1"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof BMatrixDialog && d.isShowing());
        GridView g = d.findViewById(R.id.juzhen_grid);
        ListAdapter ad = g.getAdapter();
        assertEquals(4, ad.getCount());
        // Position 3 has the empty id, so tapping it only closes the dialog and m_cur_gameid stays
        // "143".
        ad.getView(3, null, g).findViewById(R.id.itme_icon).performClick();
        assertFalse(d.isShowing());
        assertEquals("143", a.m_cur_gameid);
        d.show();
        // Position 0 runs its game: the id is stored and the engine is sent window.runGame with
        // that id.
        ad.getView(0, null, g).findViewById(R.id.itme_icon).performClick();
        assertFalse(d.isShowing());
        assertEquals("number_train", a.m_cur_gameid);
        assertTrue(engineScripts().contains("window.runGame('number_train')"));
    }
}
