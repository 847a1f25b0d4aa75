/*
 * Not an Android Dialog, but an overlay inflated into the host activity's free_dialog_parent
 * container, replacing whatever that container held. Its root consumes every touch, so views
 * underneath cannot be tapped. It plays a sound when created and toggles between a tips panel and
 * a lock view. free_btn tears the overlay down and opens the host's common mall 500 ms later.
 * close() empties the container and stops and releases the MediaPlayer.
 */
package com.example.littleGame.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bbayj.bbayj.R;
import com.example.littleGame.BaseActivity;

import java.lang.ref.WeakReference;

public class FreeTimeDialog implements View.OnClickListener{
	
	WeakReference<BaseActivity> activityWeakReference;
	
	View lock;
	ViewGroup layout;
	View tipsLayer;
	
	MediaPlayer mp;

	public FreeTimeDialog(BaseActivity context){
		activityWeakReference = new WeakReference<BaseActivity>(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with no parent, so its layout params come from the addView call
		// below.
		View view = inflater.inflate(R.layout.free_time_layout, null);
		// MediaPlayer.create returns null when it fails, which is why close() checks mp for null.
		mp = MediaPlayer.create(activityWeakReference.get(), R.raw.jiesuo);
		ViewGroup activityLayout = (ViewGroup)context.findViewById(R.id.free_dialog_parent);
		layout = activityLayout;
		activityLayout.removeAllViews();
		
		activityLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// These views are looked up through the activity, so their ids are resolved across the
		// whole window and not only within the inflated view.
		lock = context.findViewById(R.id.lock);
		tipsLayer = context.findViewById(R.id.free_tips);
		
		lock.setVisibility(View.INVISIBLE);
		tipsLayer.setVisibility(View.VISIBLE);
		
		lock.setOnClickListener(this);
		view.findViewById(R.id.free_btn).setOnClickListener(this);
		view.findViewById(R.id.close_tips).setOnClickListener(this);
		
		playAudio();
		
	}
	void playAudio(){
		mp.start();
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.lock){
			playAudio();
			lock.setVisibility(View.INVISIBLE);
			tipsLayer.setVisibility(View.VISIBLE);
		}
		else if(v.getId() == R.id.free_btn){
			close();
			// The overlay is removed first, and the mall opens half a second later on the thread
			// that created this Handler.
			new Handler().postDelayed(new Runnable(){
                public void run() {
                	activityWeakReference.get().openCommonMall();
                }
			}, 500);
		}
		else if(v.getId() == R.id.close_tips){
			// Hiding the tips shows the lock. Tapping the lock replays the sound and brings the
			// tips back.
			tipsLayer.setVisibility(View.INVISIBLE);
			lock.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void close(){
		layout.removeAllViews();
		if(null!= mp){
			mp.stop();
			mp.release();
		}
	}

}
