package com.jalroren.smessagingf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroren.smessagingf.R;

/**
 * The slide menu of an inbox: icon and text rows, where the rows that switch inbox show that
 * inbox's unread count.
 */
public class ArrayAdapter_SlideMenu extends ArrayAdapter_Listview_Image_Text {
	private int[] mUnreadOfLevels;
	private int mLevel;

	public ArrayAdapter_SlideMenu(Activity activity, int layout, String[] texts, int[] icons,
			int[] unreadOfLevels, int level) {
		super(activity, layout, texts, icons);
		mUnreadOfLevels = unreadOfLevels;
		mLevel = level;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		int level = getLevelOfRow(position);
		int unread = (level == -1) ? 0 : mUnreadOfLevels[level];
		((TextView) view.findViewById(R.id.textViewUnread)).setText(unread != 0 ? ("(" + unread + ")") : "");
		return view;
	}

	/**
	 * The inbox a row switches to, in the order of MainActivity.chooseFunction_SlideBar: the first
	 * row is the security inbox (the important one from the security inbox), and in the two
	 * encrypted inboxes the second row is the common inbox. -1 for the other rows.
	 */
	private int getLevelOfRow(int position) {
		if (position == 0) {
			return (mLevel == 1) ? 2 : 1;
		}
		if (position == 1 && mLevel != 0) {
			return 0;
		}
		return -1;
	}
}
