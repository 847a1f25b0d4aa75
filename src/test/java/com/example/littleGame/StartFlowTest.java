/*
 * Exercises the launcher's start-up flow: the agreement dialog, the login its confirm starts, the
 * permission request with code 100, and the hand-off to the game activity. Variants cover a first
 * run, permissions already granted, a channel that asks for none, and a later run. Each test
 * drives a freshly launched PermissionActivityLand through ShadowDialog.getLatestDialog, so the
 * click order matters. The second confirm step is clicked only after the first confirm.
 */
package com.example.littleGame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.AgreeMentDialog;
import com.example.littleGame.ui.FamilyDialog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartFlowTest extends AppTest {

    /**
     * Shared ending check. The next started activity must be the game activity and the launcher
     * must be finishing, so it hands off rather than staying behind.
     */
    private static void assertGameOpened(PermissionActivityLand a) {
        assertEquals(AppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Job: first run — agreement, login, permission page, permission request, then the game.
    @Test
    public void firstRun() {
        PermissionActivityLand a = launch(PermissionActivityLand.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AgreeMentDialog && d.isShowing());
        d.findViewById(R.id.confirm_button).performClick();
        // The login started by confirm completes asynchronously. Waiting for it keeps the
        // visibility check of the second step from racing it.
        await(() -> DataManager.getInstance().isAndroidLogin());
        assertEquals(View.VISIBLE, d.findViewById(R.id.xieyi_next).getVisibility());
        d.findViewById(R.id.confirm2_button).performClick();
        assertFalse(d.isShowing());
        // Permissions are still missing here, so code 100 is requested. The IS_INIT_UM flag stays
        // false until the result comes back.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(GameUtil.IS_INIT_UM);
        // Empty result arrays are enough to open the game and set IS_INIT_UM.
        a.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertGameOpened(a);
        assertTrue(GameUtil.IS_INIT_UM);
    }

    // Both permissions already granted: nothing is asked and the game opens.
    @Test
    public void permissionsAlreadyGranted() {
        PermissionActivityLand a = launch(PermissionActivityLand.class);
        // Granted after launch but before the confirms, where the check is made. As a result, no
        // permission request is recorded.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_button).performClick();
        d.findViewById(R.id.confirm2_button).performClick();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertGameOpened(a);
    }

    // Channel without permissions goes to the game on confirm; a later run skips the agreement.
    @Test
    public void noPermissionChannelAndLaterRun() {
        // CHANNEL is static, so it is set before launch and switched again before the later run.
        SDKConfig.CHANNEL = "233";
        PermissionActivityLand a = launch(PermissionActivityLand.class);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_button).performClick();
        await(() -> DataManager.getInstance().isAndroidLogin());
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertGameOpened(a);

        // Clearing the recorded dialogs makes the null check at the end prove that the later run
        // showed no agreement.
        ShadowDialog.reset();
        SDKConfig.CHANNEL = "huawei";
        returningUser(3);
        assertGameOpened(launch(PermissionActivityLand.class));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Job: agreement links open the protocol page; quit asks, "no" brings the agreement back, "yes" leaves;
    // quit on another host is ignored.
    @Test
    public void linksAndQuit() {
        PermissionActivityLand a = launch(PermissionActivityLand.class);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each pair holds a link view id and the protocolType extra it must send; for example,
        // text_children sends 10.
        int[][] links = {{R.id.text_user, 1}, {R.id.text_private, 2}, {R.id.text_children, 10}};
        for (int[] l : links) {
            d.findViewById(l[0]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(ProtocolWebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(l[1], i.getIntExtra("protocolType", 0));
        }
        // Quit replaces the agreement with a confirm dialog. "no" shows the agreement again
        // without finishing; "yes" finishes the activity.
        d.findViewById(R.id.text_quit).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        assertTrue(f instanceof FamilyDialog && f.isShowing() && !d.isShowing());
        assertEquals("确定要退出吗？", ((TextView) f.findViewById(R.id.message)).getText().toString());
        f.findViewById(R.id.no).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AgreeMentDialog && d.isShowing() && !f.isShowing());
        assertFalse(a.isFinishing());
        d.findViewById(R.id.text_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(a.isFinishing());

        // The same dialog hosted by a plain Activity, not the launcher; there, quit leaves it
        // showing.
        AgreeMentDialog other = new AgreeMentDialog(launch(Activity.class), true);
        other.show();
        other.findViewById(R.id.text_quit).performClick();
        assertTrue(other.isShowing());
    }

    // Job: only missing permissions are asked; only code 100 saves the request time; every result is passed on.
    @Test
    public void permissionRequest() {
        PermissionActivityLand a = launch(PermissionActivityLand.class);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // READ_PHONE_STATE is already granted, so only the storage permission is in the request.
        a.checkAndRequestPermissions();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        android.content.SharedPreferences sp = context().getSharedPreferences(PersistenceData.PREFS, 0);
        // A code other than 100 must not store requestPermissionsTime. Code 100 stores a positive
        // time.
        a.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertFalse(sp.contains("requestPermissionsTime"));
        a.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(sp.getLong("requestPermissionsTime", 0) > 0);
        // Both results, 7 and 100, are passed on, and each logs once under DeviceInfoCollect.
        assertEquals(2, ShadowLog.getLogsForTag("DeviceInfoCollect").size());
    }
}
