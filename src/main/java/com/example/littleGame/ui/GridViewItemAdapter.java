/*
 * Backs the game grid. Each position maps to a GameInfo in the given list, and getView inflates a
 * new juzhen_item row, sets the name and passes the image URL to showImage. Tapping an icon sends
 * the item's id to the listener from setOnJuzhenItemOnClickListener, which has to be set before
 * any tap.
 */
package com.example.littleGame.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbayj.bbayj.R;
import com.example.littleGame.model.GameInfo;

import java.lang.ref.WeakReference;
import java.util.List;

class GridViewItemAdapter extends BaseAdapter {
	private List<GameInfo> mList;

	private WeakReference<Context> mContextReference;
	private JuzhenItemOnclickListener mListener;

	public GridViewItemAdapter(List<GameInfo> list, Context mcontext) {
		super();
		mList = list;
		mContextReference = new WeakReference<Context>(mcontext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is the position itself, for example 3 for the fourth entry.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a fresh row.
		View v = LayoutInflater.from(mContextReference.get()).inflate(R.layout.juzhen_item, parent, false);

		ImageView imageView = (ImageView) v.findViewById(R.id.itme_icon);
		TextView textView = (TextView) v.findViewById(R.id.text1);
		final GameInfo data = (GameInfo) getItem(position);
		showImage(data.getImgurl(), imageView);
		textView.setText(data.getName());
		// Only the icon is clickable, not the name text.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is captured per row through the final data variable, so each click
				// reports its own item.
				mListener.itemClick(data.getId());
			}
		});
		return v;
	}

	private void showImage(String imgurl, ImageView imageView) {
	}

	public void setOnJuzhenItemOnClickListener(JuzhenItemOnclickListener listener) {
		mListener = listener;
	}

	interface JuzhenItemOnclickListener {
		void itemClick(String gameId);
	}
}
