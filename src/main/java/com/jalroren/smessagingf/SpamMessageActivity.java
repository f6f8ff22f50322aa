/*
 * Lists the spam messages from MessageManagement in the overall message row layout, and deletes
 * them all after a confirmation. The adapter is bound to one list that displaySpamMessages empties
 * and refills after each change.
 */
package com.jalroren.smessagingf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalroren.smessagingf.adapters.ArrayAdapter_OverallMessage;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Message;

import java.util.ArrayList;

/**
 * The messages marked as spam, of every inbox, and a button that deletes them all.
 */
public class SpamMessageActivity extends DefaultActivity {
	private MessageManagement mMessageManagement;
	/**
	 * Shared with the adapter, so it is updated in place and then notifyDataSetChanged is called.
	 */
	private ArrayList<Message> mSpamMessages = new ArrayList<>();
	private ArrayAdapter_OverallMessage mArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spam_message);
		loadAdmod();

		mMessageManagement = new MessageManagement(this);
		// The adapter must exist before displaySpamMessages, which notifies it.
		mArrayAdapter = new ArrayAdapter_OverallMessage(mActivity, R.layout.item_message_overall, mSpamMessages);
		((ListView) findViewById(R.id.lvSpamMessages)).setAdapter(mArrayAdapter);
		displaySpamMessages();

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_delete_all).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteSpamMessages();
			}
		});
	}

	private void displaySpamMessages() {
		mSpamMessages.clear();
		mSpamMessages.addAll(mMessageManagement.getSpamMessages());
		mArrayAdapter.notifyDataSetChanged();
	}

	private void deleteSpamMessages() {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.delete_all)
				.setMessage(R.string.pop_up_delete_spam_messages)
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reloads after the delete so the list shows what is left in the database.
						mMessageManagement.deleteSpamMessages();
						displaySpamMessages();
					}
				})
				.setNegativeButton(R.string.pop_up_cancel, null)
				.create().show();
	}
}
