/*
 * Edits the spam filter list. It keeps two parallel lists, the SpamContent entries and their
 * texts, which back the ListView. Add, edit and delete each write to the database through
 * MessageManagement. Each then calls displaySpamContents, which reloads both lists, so the rows
 * always mirror what is stored.
 */
package com.jalroren.smessagingf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.SpamContent;
import com.jalroren.smessagingf.util.Util;

import java.util.ArrayList;

/**
 * The spam filter: phone numbers and texts that mark an incoming SMS as spam. Tap an entry to
 * edit it, long-press it to delete it.
 */
public class SpamContentActivity extends DefaultActivity {
	private MessageManagement mMessageManagement;
	/**
	 * Row i of the list is mSpamContents.get(i), because displaySpamContents fills both lists in
	 * one loop. The click handlers depend on this.
	 */
	private ArrayList<SpamContent> mSpamContents;
	/**
	 * The adapter holds this list object, so it is refilled in place and never replaced.
	 */
	private ArrayList<String> mSpamTexts = new ArrayList<>();
	private ArrayAdapter<String> mArrayAdapter;

	private EditText mEditTextSpamContent;
	private CheckBox mCheckBoxPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spam_content);
		loadAdmod();

		mMessageManagement = new MessageManagement(this);
		mEditTextSpamContent = (EditText) findViewById(R.id.editTextSpamContent);
		mCheckBoxPhoneNumber = (CheckBox) findViewById(R.id.checkboxPhoneNumber);
		ListView listView = (ListView) findViewById(R.id.lvSpamContent);
		// Created before displaySpamContents runs, because that method calls notifyDataSetChanged
		// on it.
		mArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSpamTexts);
		listView.setAdapter(mArrayAdapter);
		displaySpamContents();

		findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = mEditTextSpamContent.getText().toString();
				// Only an exactly empty text is refused; a text of spaces is added.
				if (content.equals("")) {
					Util.showToastMessage(mActivity, R.string.spam_content_empty);
				} else {
					// The checkbox, as it is at the time of the tap, decides whether the entry is
					// a phone number or a body text.
					mMessageManagement.addSpamContent(new SpamContent(content, mCheckBoxPhoneNumber.isChecked()));
					mEditTextSpamContent.setText("");
					displaySpamContents();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mSpamContents, which matches the tapped row.
				editSpamContent(mSpamContents.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteSpamContent(mSpamContents.get(position));
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void displaySpamContents() {
		mSpamContents = mMessageManagement.getSpamContentList();
		mSpamTexts.clear();
		for (SpamContent spamContent : mSpamContents) {
			mSpamTexts.add(spamContent.getSpamContent());
		}
		mArrayAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the text can be edited; the phone-number flag stays as it was. Cancel leaves the entry
	 * untouched.
	 */
	private void editSpamContent(final SpamContent spamContent) {
		final EditText editText = new EditText(mActivity);
		editText.setText(spamContent.getSpamContent());
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.spam_filter)
				.setView(editText)
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String content = editText.getText().toString();
						if (content.equals("")) {
							Util.showToastMessage(mActivity, R.string.spam_content_empty);
						} else {
							// Changes the list's own object before updating the database. The
							// reload that follows then replaces the list anyway.
							spamContent.setSpamContent(content);
							mMessageManagement.updateSpamContent(spamContent);
							displaySpamContents();
						}
					}
				})
				.setNegativeButton(R.string.pop_up_cancel, null)
				.create().show();
	}

	/**
	 * Asks for confirmation with the entry's text as the message. Cancel deletes nothing.
	 */
	private void deleteSpamContent(final SpamContent spamContent) {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.menu_overall_message_delete)
				.setMessage(spamContent.getSpamContent())
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mMessageManagement.deleteSpamContent(spamContent);
						displaySpamContents();
					}
				})
				.setNegativeButton(R.string.pop_up_cancel, null)
				.create().show();
	}
}
