/*
 * Not an Android Dialog, but a purchase prompt inflated into the host's free_dialog_parent
 * container, replacing its contents and consuming all touches. Static state shared across
 * instances decides whether the youhui_layout panel or the common panel is shown, and it also
 * decides whether closing leads to the mall. A random recharge index picks both the goods
 * displayed and the goods bought. tick() refreshes the remaining free time through layout.post, so
 * the text update runs on the UI thread. close() empties the container and clears
 * UIHelper.isDialogShowing.
 */
package com.example.littleGame.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.AppActivity;

public class GuigdeBuyVIPDialog implements View.OnClickListener{
	
	WeakReference<BaseActivity> activityWeakReference;
	
	ViewGroup layout;
	
	TextView priceText;
	TextView vip_guide_time_text;
    Animation animation = null;
    int targetIndex;

	public GuigdeBuyVIPDialog(BaseActivity context){
		// The counter is incremented before anything else, so the first construction sees 1. That
		// value drives the check below (== 3) and the close handling in onClick (== 1).
		SHOW_GUIGDEBUYVIPDIALOG_COUNT++;
		activityWeakReference = new WeakReference<BaseActivity>(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.eg_guide_pay_dialog, null);
		ViewGroup activityLayout = (ViewGroup)context.findViewById(R.id.free_dialog_parent);
		layout = activityLayout;
		activityLayout.removeAllViews();
		
		activityLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// youhui_layout is used only when this is the third construction or
		// BaseActivity.openCommonMallCount is 2, it has not been shown yet, and
		// DataManager.IS_HAS_FREE_BUY_GOODS is true. For example, on the third construction with
		// goods available and no earlier showing, youhui_layout is shown; on the fourth it is not.
		boolean isShowYouhuiLayout = SHOW_GUIGDEBUYVIPDIALOG_COUNT==3||BaseActivity.openCommonMallCount==2;
		isShowYouhuiLayout = isShowYouhuiLayout && (!IS_YOUHUI_LAYOUT_SHOWED) && DataManager.IS_HAS_FREE_BUY_GOODS;
		layout.findViewById(R.id.common_layout).setVisibility(isShowYouhuiLayout ? View.INVISIBLE : View.VISIBLE);
		layout.findViewById(R.id.youhui_layout).setVisibility(isShowYouhuiLayout ? View.VISIBLE : View.INVISIBLE);
		
		if(isShowYouhuiLayout){
			// The flag is static, so the youhui_layout panel can be picked at most once per
			// process.
			IS_YOUHUI_LAYOUT_SHOWED = true;
		}
		
		// These add press animations. Their touch listeners return false, so the click listeners
		// set next still fire.
		setClickAction(layout.findViewById(R.id.close_btn1));
		setClickAction(layout.findViewById(R.id.close_btn2));
		setClickAction(layout.findViewById(R.id.vip_buy_btn1));
		setClickAction(layout.findViewById(R.id.vip_buy_btn2));
		
		layout.findViewById(R.id.close_btn1).setOnClickListener(this);
		layout.findViewById(R.id.close_btn2).setOnClickListener(this);
		layout.findViewById(R.id.vip_buy_btn1).setOnClickListener(this);
		layout.findViewById(R.id.vip_buy_btn2).setOnClickListener(this);
		
		priceText = (TextView) layout.findViewById(R.id.goods_price_text);
		TextView nametext = (TextView) layout.findViewById(R.id.text02);
		
		// The same index selects the price and name displayed here, and, plus one, the purchase
		// made in onClick.
		targetIndex = DataManager.getInstance().randomRechargeIndex();
		
		String targetPrice = DataManager.getInstance().getGoodsPrice(targetIndex);
		
		String targetName = DataManager.getInstance().getGoodsName(targetIndex);
		
		priceText.setText(targetPrice);
		nametext.setText(targetName);
		
		// This value is read once for the initial text; tick() later re-reads freeSecond.
		final int freesec = PersistenceData.getInstance().freeSecond;
		
		TextView vip_guide_time_text0 = (TextView) layout.findViewById(R.id.vip_guide_time_text0);
		vip_guide_time_text = (TextView) layout.findViewById(R.id.vip_guide_time_text);
		
		// On the first free day both time texts are hidden, but the code below and tick() still
		// update the hidden text.
		if(PersistenceData.getInstance().isFirstDayFree()){
			vip_guide_time_text0.setVisibility(View.INVISIBLE);
			vip_guide_time_text.setVisibility(View.INVISIBLE);
		}
		if(freesec>0){
			vip_guide_time_text.setTextColor(Color.WHITE);
			// This formats the time as minutes:seconds. For example, 125 seconds gives 125/60 = 2
			// and 125%60 = 5, shown as "02:05". Zero or negative values show a red "00:00".
			vip_guide_time_text.setText(String.format("%02d:%02d", (int)Math.floor((freesec/60)), freesec%60));
		}else{
			vip_guide_time_text.setTextColor(Color.RED);
			vip_guide_time_text.setText("00:00");
		}
		
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
	}
	
	/**
	 * This repeats the constructor's formatting using the current freeSecond.
	 */
	private void updateTimeText(){
		int freesec = PersistenceData.getInstance().freeSecond;
		if(freesec>0){
			vip_guide_time_text.setTextColor(Color.WHITE);
			vip_guide_time_text.setText(String.format("%02d:%02d", (int)Math.floor((freesec/60)), freesec%60));
		}else{
			vip_guide_time_text.setTextColor(Color.RED);
			vip_guide_time_text.setText("00:00");
		}
	}
	
	public void setClickAction(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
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
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.vip_buy_btn1 || v.getId()==R.id.vip_buy_btn2){
			//购买逻辑
            activityWeakReference.get().BuyDingyueVip(targetIndex+1);
		}else{
			if(v.getId() == R.id.close_btn1||v.getId() == R.id.close_btn2){
				// A close leads to the common mall only on the very first construction in the
				// process, and only if the host is an AppActivity.
				if(SHOW_GUIGDEBUYVIPDIALOG_COUNT == 1){
						//展示支付界面
						BaseActivity activity = activityWeakReference.get();
						if(activity instanceof AppActivity){
							((AppActivity) activity).openCommonMall();
						}
				}
			}
		}
		// Every click, whether buy or close, ends by asking UIHelper to close the prompt.
		UIHelper.closeGuidePayDialog();
	}
	
	public void close(){
		layout.removeAllViews();
		// Resetting the flag lets UIHelper show a prompt again.
		UIHelper.isDialogShowing = false;
	}
	
	public void tick(){
		layout.post(new Runnable() {
			@Override
			public void run() {
				updateTimeText();
			}
		});
	}

	/**
	 * Both statics live for the whole process and are shared by every instance.
	 */
	public static boolean IS_YOUHUI_LAYOUT_SHOWED;
	
	public static int SHOW_GUIGDEBUYVIPDIALOG_COUNT;

}
