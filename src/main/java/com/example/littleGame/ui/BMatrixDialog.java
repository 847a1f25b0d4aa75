/*
 * A non-cancelable dialog showing a grid of games taken from DataManager.randomJuzhenData. Tapping
 * an item launches that game through GameManager and closes the dialog; the close image just
 * closes it.
 */
package com.example.littleGame.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bbayj.bbayj.R;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.model.DataManager;

import java.lang.ref.WeakReference;

public class BMatrixDialog extends Dialog {
	private GridView gridView;
	private ImageView juzhen_close_btn;
	/**
	 * The context is held weakly, so the dialog does not keep the host alive.
	 */
	private WeakReference<Context> mContextReference;

	public BMatrixDialog(Context context) {
		super(context, R.style.CustomDialog);
		mContextReference = new WeakReference<Context>(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juzhen_dialog);

		setCanceledOnTouchOutside(false);

		initView();

	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.juzhen_grid);
		juzhen_close_btn = (ImageView) findViewById(R.id.juzhen_close_btn);
		juzhen_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The list is fetched once per onCreate, so each freshly created dialog gets its own draw
		// of data.
		GridViewItemAdapter adapter = new GridViewItemAdapter( DataManager.getInstance().randomJuzhenData(), mContextReference.get());
		adapter.setOnJuzhenItemOnClickListener(new GridViewItemAdapter.JuzhenItemOnclickListener() {
			@Override
			public void itemClick(final String id) {
				// A null or empty id skips the launch, but the dialog is still dismissed below.
				if(!TextUtils.isEmpty(id)){
					GameManager gameManager = new GameManager(mContextReference.get(), id);
					// The game is recorded in history before runGame starts it.
					gameManager.setGameHistory(id);
					gameManager.runGame();
				}
				dismiss();
			}
		});
		gridView.setAdapter(adapter);
	}

}
