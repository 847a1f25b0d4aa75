package com.example.littleGame;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.AgreeMentDialog;

/**
 * The launcher (landscape). A new user first sees the agreement; later starts go straight on to
 * the main game.
 */
public class PermissionActivityLand extends PermissionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
        if (!PersistenceData.getInstance().isConfirmUserAgreement()) {
            new AgreeMentDialog(this, true).show();
        } else {
            jumpToMainGameAndInitSdk();
        }
    }
}
