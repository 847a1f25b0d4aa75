package com.example.littleGame;

import android.content.Intent;

import com.example.littleGame.ui.AgreeMentDialog;
import com.example.littleGame.ui.FamilyDialog;

import org.cocos2dx.javascript.AppActivity;

/**
 * Host of the AgreeMentDialog: moves on to the main game once the agreement (and, where asked
 * for, the permission request) is done, and confirms quitting.
 */
public class PermissionBaseActivity extends BaseActivity {

    /**
     * Starts the SDKs, opens the main game and closes this screen.
     */
    public void jumpToMainGameAndInitSdk() {
        initSdks();
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    /**
     * The agreement's quit link: yes leaves the app, no shows the agreement again; Back does
     * neither.
     */
    public void checkQuitApp() {
        final FamilyDialog dialog = new FamilyDialog(this);
        dialog.setMessage("确定要退出吗？");
        dialog.setYesOnClickListener("确定", new FamilyDialog.onYesOnClickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finishAndRemoveTask();
            }
        });
        dialog.setNoOnClickListener("取消", new FamilyDialog.onNoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                new AgreeMentDialog(PermissionBaseActivity.this, true).show();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void checkAndRequestPermissions() {
        super.checkAndRequestPermissions();
        // With everything granted nothing is asked, so no answer comes: go on at once.
        if (mNeedRequestPMSList.isEmpty()) {
            jumpToMainGameAndInitSdk();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int permissionCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permissionCode, permissions, grantResults);
        // Granted or not, the game opens after the answer.
        jumpToMainGameAndInitSdk();
    }
}
