/*
 * Binds one message per row. For each row it looks up a contact by the message's address, so it
 * shows a name when one is stored. The date shows as a time for a message from today and as a date
 * otherwise. The text is bold while the message is unread.
 */
package com.jalroren.smessagingf.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalroren.smessagingf.Defines;
import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.Util;

import java.util.ArrayList;

/**
 * A row per conversation: the contact's name (else the address), the message, and its time if it
 * came today, else its date. Unread rows are bold.
 */
public class ArrayAdapter_OverallMessage extends ArrayAdapter<Message> {
	private Activity mActivity;
	private int mLayout;
	private MessageManagement mMessageManagement;

	public ArrayAdapter_OverallMessage(Activity activity, int layout, ArrayList<Message> messages) {
		super(activity, layout, messages);
		mActivity = activity;
		mLayout = layout;
		// Owns its own MessageManagement, used for a contact lookup each time a row is bound.
		mMessageManagement = new MessageManagement(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		}
		Message sms = getItem(position);
		// A null result means no stored contact, and the raw address is shown.
		Contact contact = mMessageManagement.getContact(sms.getAddress());
		TextView textViewName = (TextView) convertView.findViewById(R.id.textViewName);
		TextView textViewMessage = (TextView) convertView.findViewById(R.id.textViewMessage);
		TextView textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);

		textViewName.setText(contact != null ? contact.getName() : sms.getAddress());
		textViewMessage.setText(sms.getMessage());
		// For example, a message from today shows in TIME_FORMAT and one from yesterday in
		// DATE_FORMAT. Both are formatted from the same stored date string.
		textViewDate.setText(Util.getDateTimeFormat(Util.isToday(sms.getDate()) ? Defines.TIME_FORMAT : Defines.DATE_FORMAT,
				sms.getDate()));

		// Sets the style both ways because a recycled row may still be bold from its previous
		// item.
		int style = sms.isRead() ? Typeface.NORMAL : Typeface.BOLD;
		textViewName.setTypeface(null, style);
		textViewMessage.setTypeface(null, style);
		return convertView;
	}
}
