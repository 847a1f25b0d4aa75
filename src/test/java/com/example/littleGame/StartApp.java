/*
 * Combines a locally started GameServer with a fully set-up launcher activity. The server's URL
 * reaches the app through the game.api.base system property. After the main looper drains, the
 * window on top is picked: a showing dialog, or else the activity itself. That window's texts are
 * walked, and it is drawn into one bitmap.
 */
package com.example.littleGame;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the launcher activity under Robolectric as
 * the host does, with the stand-in game server on 127.0.0.1, prints what the first screen shows and writes a
 * picture of it to target/first-screen.png. Not part of the test run (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, so the address must be read back with
        // baseUrl() rather than assumed.
        GameServer server = GameServer.start(0);
        // Set before the activity is built, so any request made during setup already goes to this
        // server.
        System.setProperty("game.api.base", server.baseUrl());
        try {
            PermissionActivityLand activity = Robolectric.buildActivity(PermissionActivityLand.class).setup().get();
            // Draining the main looper runs work posted during setup, such as a dialog shown after
            // onCreate, before the latest dialog is looked up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog counts only while it is showing; a dismissed one falls back to the
            // activity's own window.
            View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen;
            System.out.println("First screen: " + activity.getClass().getSimpleName()
                    + (top != screen ? " with " + dialog.getClass().getSimpleName() : ""));
            printTexts(top);

            // The bitmap has the activity's size. A dialog is drawn over a dimming fill and
            // centred by half the size difference. For example, an 800-wide screen and a 600-wide
            // dialog shift it by 100.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (top != screen) {
                canvas.drawColor(0x99000000);
                canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            File png = new File("target/first-screen.png");
            // Creates target/ if it does not exist yet. The boolean result is ignored, so a
            // failure only shows as an exception from the stream.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            // Stopping in finally frees the port even when launching or drawing throws.
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and prints each visible TextView with non-empty text. A view that
     * is not VISIBLE stops the walk for its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
