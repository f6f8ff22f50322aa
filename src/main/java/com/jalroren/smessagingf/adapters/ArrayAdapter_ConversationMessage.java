/*
 * Binds a conversation's messages to two row layouts: one for received messages and one for sent
 * messages. Sent rows also show a status string. The view types keep each recycled row matched to
 * its layout.
 */
package com.jalroren.smessagingf.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.objects.Message;

import java.util.ArrayList;

/**
 * The messages of a conversation: received ones in the first layout, sent ones in the second with
 * their status.
 */
public class ArrayAdapter_ConversationMessage extends ArrayAdapter<Message> {
	// Indexed by Message status: 0 sending, 1 sent, 2 failed.
	private static final int[] STATUS = { R.string.status_sending, R.string.status_sent, R.string.status_failed };

	private Activity mActivity;
	private int mLayoutYou;
	private int mLayoutMe;

	public ArrayAdapter_ConversationMessage(Activity activity, int layoutYou, int layoutMe,
			ArrayList<Message> messages) {
		super(activity, layoutYou, messages);
		mActivity = activity;
		mLayoutYou = layoutYou;
		mLayoutMe = layoutMe;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types (0 received, 1 sent), ListView hands back a convertView of the
		// item's own kind only. That is why inflating only when it is null is enough.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the layout choice in getView, which is made from the same isReceive
		// test.
		return getItem(position).isReceive() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message sms = getItem(position);
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(sms.isReceive() ? mLayoutYou : mLayoutMe,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.textViewMessage)).setText(sms.getMessage());
		((TextView) convertView.findViewById(R.id.textViewDate)).setText(sms.getDate());
		// Only sent rows set a status, so the received layout needs no textViewStatus.
		if (!sms.isReceive()) {
			((TextView) convertView.findViewById(R.id.textViewStatus)).setText(STATUS[sms.getStatus()]);
		}
		return convertView;
	}
}
