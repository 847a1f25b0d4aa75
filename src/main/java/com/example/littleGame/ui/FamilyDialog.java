/*
 * A centered, non-cancelable yes/no dialog. Callers set the message and the two click listeners
 * before showing it. onCreate then inflates the layout, copies the message in, wires the two image
 * buttons and centers the window. Each button shrinks on press and grows back on release, and
 * forwards its click to the registered listener if there is one.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbayj.bbayj.R;

import java.lang.ref.WeakReference;

public class FamilyDialog extends Dialog {

	private ImageView yes;
	private ImageView no;
	private TextView message;
	private Animation animation;

	/**
	 * These values are read only in onCreate, so setters called after the first show do not change
	 * what is displayed.
	 */
	private String messageStr, titleStr, yesStr, noStr;

	private onYesOnClickListener yesOnClickListener;

	private onNoClickListener noOnClickListener;

	private Window window = null;

	private WeakReference<Context> mContextReference;

	public FamilyDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.mContextReference = new WeakReference<Context>(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_family);
		setCanceledOnTouchOutside(false);
		initView();
		initData();
		initEvent();
		windowDeploy();
	}

	/**
	 * The context must still be reachable and must be an Activity, because it is cast to read the
	 * default display metrics.
	 */
	private DisplayMetrics getMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		Activity mCont = (Activity) mContextReference.get();
		mCont.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * This converts dp to pixels, rounding halves up for positive values. For example, at density
	 * 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and at density 2.0, 10 dp gives 20.5, which truncates
	 * to 20 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void initView() {

		yes = (ImageView) findViewById(R.id.yes);
		no = (ImageView) findViewById(R.id.no);
		message = (TextView) findViewById(R.id.message);
	}

	private void initData() {
		// If no message was set, the layout's own text is kept.
		if (messageStr != null) {
			message.setText(messageStr);
		}
	}

	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnClickListener != null) {
					yesOnClickListener.onYesClick();
				}
			}
		});
		yes.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns false, so the touch still reaches the click handling and
				// onClick fires after the scale-up.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
					v.startAnimation(animation);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
					v.startAnimation(animation);
				}
				return false;
			}
		});

		no.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
					v.startAnimation(animation);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
					v.startAnimation(animation);
				}
				return false;
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnClickListener != null) {
					noOnClickListener.onNoClick();
				}
			}
		});
	}

	private void windowDeploy() {
		window = getWindow(); // 得到对话框
		window.setGravity(Gravity.CENTER); // 设置窗口弹出位置
	}

	/**
	 * A null str keeps the previous yesStr. The listener is replaced even when it is null, which
	 * stops clicks from being forwarded.
	 */
	public void setYesOnClickListener(String str, onYesOnClickListener onYesOnClickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnClickListener = onYesOnClickListener;
	}

	/**
	 * This follows the same rules as the yes setter: a null str is ignored and the listener is
	 * always replaced.
	 */
	public void setNoOnClickListener(String str, onNoClickListener onNoOnClickListener) {
		if (str != null) {
			noStr = str;
		}
		this.noOnClickListener = onNoOnClickListener;
	}

	/**
	 * This overloads Dialog.setTitle(CharSequence) for String arguments. It only stores the title
	 * in titleStr and does not set the window title.
	 */
	public void setTitle(String title) {
		this.titleStr = title;
	}

	public void setMessage(String message) {
		this.messageStr = message;
	}

	public interface onNoClickListener {
		public void onNoClick();
	}

	public interface onYesOnClickListener {
		public void onYesClick();
	}

}
