/*
 * Binds each row to the text and icon at its position, reusing recycled rows.
 */
package com.jalroren.smessagingf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroren.smessagingf.R;

/**
 * Rows of an icon and a text, both given by position.
 */
public class ArrayAdapter_Listview_Image_Text extends ArrayAdapter<String> {
	private Activity mActivity;
	private int mLayout;
	private int[] mIcons;

	public ArrayAdapter_Listview_Image_Text(Activity activity, int layout, String[] texts, int[] icons) {
		super(activity, layout, texts);
		mActivity = activity;
		mLayout = layout;
		// Read by position in the same way as the texts, so it must have at least as many entries
		// as there are texts.
		mIcons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already has this layout and has both views overwritten below.
			convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.imageViewIcon)).setImageResource(mIcons[position]);
		((TextView) convertView.findViewById(R.id.textViewText)).setText(getItem(position));
		return convertView;
	}
}
