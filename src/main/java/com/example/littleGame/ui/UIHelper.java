package com.example.littleGame.ui;

import android.view.ViewGroup;

import com.bbayj.bbayj.R;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.DataManager;

import java.lang.ref.WeakReference;

/**
 * Shows the pay guide in the activity's free_dialog_parent: the VIP guide when there are recharge
 * goods, else the free-time lock. One at a time: while one is in the container, the next call
 * does nothing.
 */
public class UIHelper {
	public static boolean isDialogShowing = false;
	/**
	 * The GuigdeBuyVIPDialog or FreeTimeDialog shown last. Held weakly; its views keep it alive
	 * while they are shown.
	 */
	private static WeakReference<Object> sShownDialog = new WeakReference<>(null);

	public static void showGuidePayDialog(final BaseActivity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup parent = (ViewGroup) activity.findViewById(R.id.free_dialog_parent);
				// FreeTimeDialog empties the container when it closes itself, without clearing
				// the flag, so the container tells whether a dialog is still up.
				if (parent == null || (isDialogShowing && parent.getChildCount() > 0)) {
					return;
				}
				isDialogShowing = true;
				if (DataManager.getInstance().isNeedShowVipGuideDialog()) {
					sShownDialog = new WeakReference<Object>(new GuigdeBuyVIPDialog(activity));
				} else {
					sShownDialog = new WeakReference<Object>(new FreeTimeDialog(activity));
				}
			}
		});
	}

	public static void closeGuidePayDialog() {
		Object dialog = sShownDialog.get();
		sShownDialog = new WeakReference<>(null);
		if (dialog instanceof GuigdeBuyVIPDialog) {
			((GuigdeBuyVIPDialog) dialog).close();
		} else if (dialog instanceof FreeTimeDialog && ((FreeTimeDialog) dialog).layout.getChildCount() > 0) {
			// Not when it has closed itself already: its player is released then.
			((FreeTimeDialog) dialog).close();
		}
		isDialogShowing = false;
	}

	/**
	 * Called each second by BaseActivity.tick: updates the VIP guide's countdown.
	 */
	public static void tick() {
		Object dialog = sShownDialog.get();
		if (dialog instanceof GuigdeBuyVIPDialog) {
			((GuigdeBuyVIPDialog) dialog).tick();
		}
	}
}
