package com.example.littleGame.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.littleGame.utils.Downloader;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

/**
 * Downloads a mini game's .jet file with its progress shown in the activity's loading layer, and
 * tells the listener once the file is there.
 */
public class LoadingDialog {
	private final Activity mActivity;
	private final ViewGroup mLoadingLayer;
	private LDownloadListener mListener;

	public LoadingDialog(Activity activity, ViewGroup loadingLayer) {
		mActivity = activity;
		mLoadingLayer = loadingLayer;
	}

	public void setDownloadListener(LDownloadListener listener) {
		mListener = listener;
	}

	public void load(String url, final String jetFilePath, String gameName) {
		final LinearLayout box = new LinearLayout(mActivity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		// Takes the touches, so the game beneath is not played while it loads.
		box.setClickable(true);
		final ProgressBar progressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		final TextView progressText = new TextView(mActivity);
		progressText.setGravity(Gravity.CENTER);
		progressText.setText("游戏加载中 0%");
		int width = FamilyDialog.dip2px(mActivity, 240);
		box.addView(progressBar, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		box.addView(progressText, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		mLoadingLayer.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		// Downloader answers on the main thread: the percent done, then the saved path ("" on
		// failure).
		Downloader.addLoadTask(jetFilePath, url, new CompletionHandler<String>() {
			@Override
			public void complete(String retValue) {
				mLoadingLayer.removeView(box);
				if (!new File(jetFilePath).exists()) {
					Toast.makeText(mActivity, "游戏下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				} else if (mListener != null) {
					mListener.onComplete();
				}
			}

			@Override
			public void complete() {
			}

			@Override
			public void setProgressData(String progress) {
				int percent = Integer.parseInt(progress);
				progressBar.setProgress(percent);
				progressText.setText("游戏加载中 " + percent + "%");
			}
		}, false);
	}

	public interface LDownloadListener {
		void onComplete();
	}
}
