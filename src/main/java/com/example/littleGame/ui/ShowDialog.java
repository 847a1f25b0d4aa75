package com.example.littleGame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The user agreement dialog: the given HTML as text with links, and agree / disagree buttons.
 */
public class ShowDialog {

	public void show(Activity activity, String html, final OnBottomClickListener listener) {
		TextView text = new TextView(activity);
		int padding = FamilyDialog.dip2px(activity, 16);
		text.setPadding(padding, padding, padding, padding);
		text.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
		text.setMovementMethod(LinkMovementMethod.getInstance());
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(text);
		new AlertDialog.Builder(activity)
				.setView(scroll)
				.setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.positive();
						}
					}
				})
				.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.negative();
						}
					}
				})
				.show();
	}

	public interface OnBottomClickListener {
		void positive();

		void negative();
	}
}
