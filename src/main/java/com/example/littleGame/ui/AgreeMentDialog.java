/*
 * A two-step agreement dialog that gates entry to the game. It loads a portrait or landscape
 * layout, ignores outside touches, and wires link texts that open ProtocolWebViewActivity with
 * different protocolType values. The next button records acceptance and makes a login call. If
 * SdkManager reports that permissions are needed, it swaps to a second panel whose confirm button
 * leads to checkAndRequestPermissions; otherwise it closes and calls jumpToMainGameAndInitSdk. The
 * host is only called, for these steps and for quitting, when the context is a
 * PermissionBaseActivity.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.PermissionBaseActivity;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.HttpUtils;

import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.service.SdkManager;

public class AgreeMentDialog extends Dialog {
	private Button next;
	private Button confirm;
	private Context mContext;
	private RelativeLayout layout_xieyi;
	private RelativeLayout layout_next;
	private TextView text_pri;

	private TextView text_user;
	private TextView text_children;
	private TextView text_quit;
	boolean LANDSCAPE = false;

	public AgreeMentDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
	}

	/**
	 * landscape picks the landscape layout. onCreate reads LANDSCAPE once, so the value has to be
	 * passed here.
	 */
	public AgreeMentDialog(Context context, boolean landscape) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		this.LANDSCAPE = landscape;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is consumed here, so it never reaches
		// Dialog's default handling that would cancel the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LANDSCAPE)
			setContentView(R.layout.dialog_agreement_land);
		else
			setContentView(R.layout.dialog_agreement);

		// Together with the back-key handling above, this means the dialog can only be closed
		// through its own buttons.
		setCanceledOnTouchOutside(false);
		initView();
		// This runs on every creation of the dialog, before the user has pressed any button.
		PersistenceData.getInstance().saveRejectUserAgreementTime();
	}

	private void initView() {

		layout_xieyi = (RelativeLayout) findViewById(R.id.xieyi_shuoming);
		layout_next = (RelativeLayout) findViewById(R.id.xieyi_next);
		text_pri = (TextView) findViewById(R.id.text_private);
		text_user = (TextView) findViewById(R.id.text_user);
		text_quit = (TextView) findViewById(R.id.text_quit);
		text_children = (TextView) findViewById(R.id.text_children);
		next = (Button) findViewById(R.id.confirm_button);
		confirm = (Button) findViewById(R.id.confirm2_button);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// It runs before the isConfirmUserAgreement checks below and in the confirm
				// handler, so those checks see whatever this call persisted.
				PersistenceData.getInstance().saveUserAgreementStaus();
				HttpUtils.androidLogin(null, 1);
				if (SdkManager.getInstance().isNeedGetPermissions()) {
					// The panels are swapped inside the same dialog instead of dismissing it. The
					// confirm button on layout_next then finishes the flow by requesting
					// permissions.
					layout_xieyi.setVisibility(View.INVISIBLE);
					layout_next.setVisibility(View.VISIBLE);
				} else {
					// Dismissing first means the dialog is already gone when the host starts the
					// game.
					dismiss();
					if (PersistenceData.getInstance().isConfirmUserAgreement()) {
						if(mContext instanceof Activity && mContext instanceof PermissionBaseActivity)
							((PermissionBaseActivity)mContext).jumpToMainGameAndInitSdk();

					}
				}
			}
		});
		text_pri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from starting the activity is swallowed, so a failed launch leaves
				// the dialog as it was and the click does nothing.
				try {
					Intent intent = new Intent(mContext, ProtocolWebViewActivity.class);
					intent.putExtra("protocolType", 2);
					mContext.startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		text_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mContext, ProtocolWebViewActivity.class);
					intent.putExtra("protocolType", 1);
					mContext.startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
		text_children.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(mContext, ProtocolWebViewActivity.class);
					intent.putExtra("protocolType", 10);
					mContext.startActivity(intent);
				} catch (Exception e) {

				}
			}
		});

		text_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the context is not a PermissionBaseActivity, tapping quit neither dismisses
				// the dialog nor quits.
				if (mContext instanceof Activity && mContext instanceof PermissionBaseActivity) {
					dismiss();
					((PermissionBaseActivity) mContext).checkQuitApp();
				}
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is always dismissed, but permissions are requested only if the
				// agreement is confirmed and the host type matches.
				dismiss();
				if (PersistenceData.getInstance().isConfirmUserAgreement()) {
					if(mContext instanceof Activity && mContext instanceof PermissionBaseActivity)
						((PermissionBaseActivity)mContext).checkAndRequestPermissions();

				}
			}
		});
	}
}
