/*
 * Composes an SMS to one recipient in one of three modes read from the launching intent: new,
 * forward (body prefilled) or edit (body and address taken from a passed Message). The recipient
 * is either a contact, held in mCurrentContact and chosen from the system picker or the
 * autocomplete list, or raw text typed as a number. A text watcher drops the contact as soon as
 * the field stops showing it. On send, the recipient and body are checked, and level 2 first asks
 * for a keyword in a dialog. The result then goes to a new ConversationActivity, or back to the
 * caller as an edited message, and this screen closes.
 */
package com.jalroren.smessagingf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalroren.smessagingf.databaseHandle.operation.ContactManagement;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.Character;
import com.jalroren.smessagingf.util.Security;
import com.jalroren.smessagingf.util.Util;

import java.util.ArrayList;

public class NewMessageActivity extends DefaultActivity {
	// Object data
	private Contact mCurrentContact = null;
	private String mCurrentAddress = null;
	/**
	 * Set only in edit mode; setFormWidgets reads it and sendMessageAfterEditToConversation
	 * rewrites it.
	 */
	private Message mEditMessage;

	// Variable
	private int mLevelEncryptIndex;
	/**
	 * Decides which extras onCreate reads and whether sending opens a conversation or returns an
	 * edited message to the caller.
	 */
	private int mIndexActionFromConversation;
	private String mSMSForward;
	/**
	 * The keyword outlives the dialog for as long as this activity lives. It is stored whatever
	 * the checkbox says; the remember flag only controls whether the next dialog is prefilled with
	 * it.
	 */
	private String mKeyWordsLevel2_Encrypt = "";
	private boolean mRememberKeyWordsLevel2_Encrypt = false;

	// Manager
	private MessageManagement mMessageManagement;

	// Layout controller
	private AutoCompleteTextView mTextContact;
	private EditText mTextMessage;
	/**
	 * Shows how many characters are left under the current length limit and is refreshed on every
	 * change to the body.
	 */
	private TextView mTextMessageLengthAndNumber;
	private Button mbtnAddContact, mbtnSend, mbtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_new_message);
		mMessageManagement = new MessageManagement(this);

		loadAdmod();

		// New and forward messages take the encryption level from the intent, but edit takes it
		// from the message itself. Edit mode needs the bundle and its Message to be present.
		Intent intent = mActivity.getIntent();
		mIndexActionFromConversation = intent.getIntExtra(Defines.PASS_DATA_MESSAGE_ACTION,
				ConversationActivity.MESSAGE_NEW);
		if (mIndexActionFromConversation == ConversationActivity.MESSAGE_FORWARD) {
			mLevelEncryptIndex = intent.getIntExtra(Defines.PASS_DATA_LEVEL, 0);
			mSMSForward = intent.getStringExtra(Defines.PASS_DATA_SMS);
		} else if (mIndexActionFromConversation == ConversationActivity.MESSAGE_EDIT) {
			Bundle bundle = intent.getBundleExtra(Defines.PASS_BUNDLE);
			mEditMessage = (Message) bundle.getSerializable(Defines.PASS_DATA_SMS);
			mLevelEncryptIndex = mEditMessage.getLevelEncrypt();
			Util.LOG(mEditMessage);
		} else {
			mLevelEncryptIndex = intent.getIntExtra(Defines.PASS_DATA_LEVEL, 0);
		}
		Util.LOG("" + mLevelEncryptIndex);

		// Widgets must be looked up before listeners attach, and listeners must attach before
		// setFormWidgets fills in text, so that filling the body runs the length watcher and
		// enables the send button.
		getFormWidgets();
		addEventsForWidgets();
		setFormWidgets();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen without sending and without setting a result.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the contact pick is handled. A cancelled pick or an unresolved contact leaves the
		// current recipient unchanged.
		case Defines.REQUEST_READ_CONTACT:
			if (resultCode == RESULT_OK) {
				Contact contact = ContactManagement.getContactFromSystem(mActivity, data);
				if (contact != null) {
					// The text is set before mCurrentContact changes, so the contact watcher may
					// clear any old contact; the new one is stored next, and its text matches
					// getContactText, so it survives until the field is edited.
					mTextContact.setText(getContactText(contact));
					mCurrentContact = contact;
					Util.LOG(mCurrentContact);
				}
			}
			break;
		}
	}

	private void displayAutoCompleteText() {
		// Builds one suggestion list with every name in the first half and its space-stripped
		// number in the second, so either one can be matched. For 3 contacts the array has 6
		// slots: names at 0 to 2 and numbers at 3 to 5. With no contacts the adapter is empty.
		ArrayList<Contact> contactList = ContactManagement.getAllContact(mActivity);
		String[] nameList = new String[contactList.size() * 2];

		Contact contact;
		for (int i = 0; i < contactList.size(); i++) {
			contact = contactList.get(i);
			nameList[i] = contact.getName();
			nameList[nameList.length / 2 + i] = Character.ignoreSpaceCharacter(contact
					.getPhoneNumber());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				nameList);
		mTextContact.setAdapter(adapter);
	}

	// How a chosen contact shows in the recipient field: "Name (number)".
	private static String getContactText(Contact contact) {
		return contact.getName() + " (" + contact.getPhoneNumber() + ")";
	}

	private void getFormWidgets() {
		mTextContact = (AutoCompleteTextView) findViewById(R.id.text_contact);
		mTextMessageLengthAndNumber = (TextView) findViewById(R.id.text_message_length_and_number);
		mTextMessage = (EditText) findViewById(R.id.text_message);
		mbtnAddContact = (Button) findViewById(R.id.btn_add_contact);
		mbtnSend = (Button) findViewById(R.id.btn_send_message);
		mbtnBack = (Button) findViewById(R.id.btn_back);
	}

	private void addEventsForWidgets() {
		mbtnAddContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactManagement.openContactSystem(mActivity);
			}
		});

		mbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mbtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A recipient is accepted if a contact is chosen or if the typed text passes the
				// phone number check. The body must then pass Security.isValidMessage for the
				// current level; if it fails, the too-long warning is shown.
				if (mCurrentContact != null
						|| Util.isValidPhoneNumber(mTextContact.getText().toString())) {
					if ((Security.isValidMessage(mTextMessage.getText().toString(), mLevelEncryptIndex))) {
						// Level 2 leaves resolving the address and sending to the keyword dialog's
						// OK button. Other levels resolve it here: the chosen contact's number, or
						// otherwise the typed text as it stands.
						if (mLevelEncryptIndex == 2) {
							shopPopupRequestEnterKeyword();
						} else {
							mCurrentAddress = (mCurrentContact != null) ? mCurrentContact.getPhoneNumber()
									: mTextContact.getText().toString();
							// Only edit mode returns the message to the caller; new and forward
							// both open a conversation.
							if (mIndexActionFromConversation != ConversationActivity.MESSAGE_EDIT) {
								sendMessageToConversation();
							} else {
								sendMessageAfterEditToConversation();
							}
						}
					} else {
						Util.showToastMessage(mActivity, R.string.conversation_too_long_message_warn);
					}
				} else {
					Util.showToastMessage(mActivity, R.string.conversation_invalid_phone_warn);
				}
			}
		});

		mTextContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The chosen suggestion is either a name or a number, so a lookup by number is
				// tried first and by name second. On a match the field is rewritten to the contact
				// text, which the contact watcher recognises, so the contact is kept.
				mCurrentContact = ContactManagement.getContactSystemWithNumber(mActivity, mTextContact
						.getText().toString());
				if (mCurrentContact == null) {
					mCurrentContact = ContactManagement.getContactSystemWithName(mActivity, mTextContact
							.getText().toString());
				}
				if (mCurrentContact != null) {
					mTextContact.setText(getContactText(mCurrentContact));
				}
			}
		});

		mTextContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text that no longer shows the chosen contact is a recipient of its own.
				if (mCurrentContact != null && !s.toString().equals(getContactText(mCurrentContact))) {
					mCurrentContact = null;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mTextMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Send stays disabled while the body is empty.
				if (mTextMessage.getText().length() == 0) {
					mbtnSend.setEnabled(false);
				} else {
					mbtnSend.setEnabled(true);
				}
				// The limit is the ASCII length unless the body holds a non-ASCII character, and
				// it is one less at any nonzero level. For example, a 10-character ASCII body at
				// level 1 shows MESSAGE_ASCII_LENGTH - 1 - 10 remaining. The filter is replaced on
				// every change, so switching to non-ASCII text lowers the limit at once.
				int messageMaxLength = Defines.MESSAGE_ASCII_LENGTH;
				if (!Character.isAsciiMessage(mTextMessage.getText().toString().toCharArray())) {
					messageMaxLength = Defines.MESSAGE_UCS2_LENGTH;
				}
				if (mLevelEncryptIndex != 0) {
					messageMaxLength--;
				}
				mTextMessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(messageMaxLength) });
				int remainText = messageMaxLength - mTextMessage.getText().length();
				mTextMessageLengthAndNumber.setText("" + remainText);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setFormWidgets() {
		// Send starts disabled. The setText calls below fire the body watcher, which enables it
		// when the prefilled text is not empty.
		mbtnSend.setEnabled(false);
		displayAutoCompleteText();
		// fill data from extra intent
		if (mIndexActionFromConversation == ConversationActivity.MESSAGE_FORWARD) {
			mTextMessage.setText(mSMSForward);
		} else if (mIndexActionFromConversation == ConversationActivity.MESSAGE_EDIT) {
			mTextMessage.setText(mEditMessage.getMessage());
			// The stored address goes in as plain text with no contact chosen, so sending it
			// depends on it passing the phone number check.
			mTextContact.setText(mEditMessage.getAddress());
		}
	}

	/**
	 * The status is reset to 0 and the message is returned with RESULT_EDIT_MESSAGE on the incoming
	 * intent. Here the bundle sits under "PassDataSMS" and the message under "PassBundle".
	 */
	private void sendMessageAfterEditToConversation() {
		// The launching intent is reused as the result, so the caller gets back its own extras
		// plus the edited message.
		mEditMessage.setMessage(mTextMessage.getText().toString());
		mEditMessage.setAddress(mCurrentAddress);
		mEditMessage.setStatus(0);
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(Defines.PASS_BUNDLE, mEditMessage);
		intent.putExtra(Defines.PASS_DATA_SMS, bundle);
		setResult(Defines.RESULT_EDIT_MESSAGE, intent);
		finish();
	}

	/**
	 * The body is normalised by standMessage. The keyword is passed only for level 2 and null
	 * otherwise. The conversation is opened as from a new message, and this screen closes.
	 */
	private void sendMessageToConversation() {
		// create a sms and stand message
		String originMessage = Character.standMessage(mTextMessage.getText().toString());
		Message sms;
		// if create a advance message -> add key to sms
		if (mLevelEncryptIndex == 2) {
			sms = mMessageManagement.createSMSToSend(originMessage, mCurrentAddress, mLevelEncryptIndex,
					mKeyWordsLevel2_Encrypt);
		} else {
			sms = mMessageManagement.createSMSToSend(originMessage, mCurrentAddress, mLevelEncryptIndex,
					null);
		}
		// create intent to conversation
		Intent intent = new Intent(this, ConversationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(Defines.PASS_BUNDLE, sms);
		// The receiving activity is told that the message comes from this screen. With the
		// finish() below, this screen leaves the back stack.
		intent.putExtra(Defines.PASS_DATA_FROM, Defines.CONVERSATION_FROM_NEW_MESSAGE);
		intent.putExtra(Defines.PASS_DATA_SMS, bundle);
		startActivity(intent);
		finish();
	}

	private void shopPopupRequestEnterKeyword() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		LayoutInflater factory = mActivity.getLayoutInflater();
		View layout = factory.inflate(R.layout.popup_request_keyword, null);
		final EditText editTextKeyWord = (EditText) layout.findViewById(R.id.editTextKeyword);
		final CheckBox cbRemember = (CheckBox) layout.findViewById(R.id.checkboxRemember);
		// The dialog is prefilled only if the previous OK had the remember box checked; otherwise
		// it opens empty.
		if (mRememberKeyWordsLevel2_Encrypt) {
			editTextKeyWord.setText(mKeyWordsLevel2_Encrypt);
			cbRemember.setChecked(mRememberKeyWordsLevel2_Encrypt);
		}
		dialog.setView(layout);
		dialog.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mKeyWordsLevel2_Encrypt = editTextKeyWord.getText().toString();
				mRememberKeyWordsLevel2_Encrypt = cbRemember.isChecked();
				// An empty keyword shows a warning and sends nothing. The dialog still closes, so
				// the user has to press send again.
				if (!mKeyWordsLevel2_Encrypt.equals("")) {
					mCurrentAddress = (mCurrentContact != null) ? mCurrentContact.getPhoneNumber()
							: mTextContact.getText().toString();
					sendMessageToConversation();
				} else {
					Util.showToastMessage(mActivity, R.string.enter_keyword_empty);
				}
			}
		});
		// Cancel leaves the message unsent and the stored keyword and flag unchanged.
		dialog.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});
		dialog.create().show();
	}
}
