/*
 * A full-screen tips page that plays one shared animation on three views. It then sends the user
 * to the store listing for gotoPackgeName, either when the install button is pressed or
 * automatically after 3000 ms. Back and home key presses are swallowed, so the store jump is the
 * only way forward.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bbayj.bbayj.R;
import com.example.littleGame.utils.UUtils;

public class DownloadTipsActivity extends Activity{
	
	/**
	 * This is public, static and mutable, so other code can change the target package before the
	 * activity starts.
	 */
	public static String gotoPackgeName = "com.yywl.txmxhz";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tsxz);
		ImageView tu = (ImageView)findViewById(R.id.tsxz_tu);
		tu.setScaleType(ImageView.ScaleType.FIT_XY);
		
		Animation transAnim =	AnimationUtils.loadAnimation(this, R.anim.anim_dd);
		
		findViewById(R.id.tuzidu).setAnimation(transAnim);
		findViewById(R.id.tuzitou).setAnimation(transAnim);
		findViewById(R.id.tuzishou).setAnimation(transAnim);
		// A single Animation instance is attached to all three views, so they move in step.
		transAnim.start();
		
		findViewById(R.id.installbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToMarket();
			}
		});
		
		// The Handler is created on the main thread, so the delayed jump runs there. The
		// isFinishing check stops a second jump after the button has already called
		// finishAndRemoveTask.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) jumpToMarket();
			}
		}, 3000);
	}
	
	void jumpToMarket(){
		UUtils.goToMarketSimple(DownloadTipsActivity.this, gotoPackgeName);
		finishAndRemoveTask();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME){
			return true;
		}			
		return super.onKeyDown(keyCode, event);
	}

}
