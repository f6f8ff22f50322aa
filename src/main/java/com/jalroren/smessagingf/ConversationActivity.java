/*
 * Shows one conversation, the messages exchanged with a single address at one encryption level,
 * lets the user send new ones, and acts on a long-pressed message through a context menu. onCreate
 * reads the address and level from the Message it was launched with, then finds widgets, wires
 * listeners and loads the rows from MessageManagement; a message passed in from the new-message
 * screen is saved and sent at once. Every send goes through SmsManager with the same broadcast,
 * and the message is pushed onto mSendingQueue; the receiver registered in onStart marks the
 * oldest queued message sent (1) or failed (2) and reloads the list. Level 2 messages need a
 * keyword typed into a dialog, both to send and to read. RMS flags tell other screens to refresh,
 * and the static sInstance and running flag let requestUpdateUI reload this screen from outside.
 */
package com.jalroren.smessagingf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalroren.smessagingf.adapters.ArrayAdapter_ConversationMessage;
import com.jalroren.smessagingf.databaseHandle.operation.ContactManagement;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Security;
import com.jalroren.smessagingf.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConversationActivity extends DefaultActivity
{
	private Button mbtnBack;
	private TextView mTextViewAddress;
	private Button mbtnCall;
	private Button mbtnDetailContact;
	
	private ListView mlvConversationMessages;
	private ArrayAdapter_ConversationMessage mArrayAdapter_ConversationMessage;

	private TextView mTextViewLevelEncrypt;
	private TextView mTextMessage;
	private TextView mTextMessageLengthAndNumber;
	private Button mbtnSend;

	/**
	 * Rows shown by the adapter, in list order. Positions from the list view and
	 * mCurrentMessageIndex index into it, and displayMessageList replaces it with a new list on
	 * each reload.
	 */
	private ArrayList<Message> mCoversationMessageList;
	/**
	 * Messages handed to SmsManager whose send result has not yet come back, oldest first. It is
	 * created empty in getFormWidgets.
	 */
	private ArrayList<Message> mSendingQueue;
	
	private BroadcastReceiver mBroadcastReceiver;
	
	/**
	 * Database access for messages and contacts. It is set in onCreate for every origin except the
	 * system contact one, which finishes before using it.
	 */
	private MessageManagement mMessageManagement;
	
	private String mCurrentAddress;
	/**
	 * Null when no system contact matches mCurrentAddress. The header then shows the raw address,
	 * and the detail button offers to add a contact.
	 */
	private Contact mCurrentContact;
	/**
	 * 0, 1 or 2, labelled common, security and important by setFormWidgets. It chooses the context
	 * menus, the length limit, and whether keyword dialogs are shown.
	 */
	private int mLevelEncryptIndex;
	/**
	 * Position of the row last long-pressed. It is set before the context menu opens, and every
	 * menu action and the edit result act on this row.
	 */
	private int mCurrentMessageIndex;

	/**
	 * Keyword typed for sending at level 2. It is kept for the life of this activity whatever the
	 * checkbox says; the remember flag only decides whether the dialog is prefilled.
	 */
	private String mKeyWordsLevel2_Encrypt = "";
	private boolean mRememberKeyWordsLevel2_Encrypt = false;
	
	/**
	 * Keyword for reading level 2 messages, kept apart from the sending keyword and handled the
	 * same way.
	 */
	private String mKeyWordsLevel2_Decrypt = "";
	private boolean mRememberKeyWordsLevel2_Decrypt = false;
	
	/**
	 * Last instance created, used by requestUpdateUI.
	 */
	private static ConversationActivity sInstance;
	/**
	 * True from onStart or onResume until onPause, onBackPressed or the back button's path through
	 * finish.
	 */
	private static boolean misRunningActivity = false;
	
	/**
	 * Action codes put under PASS_DATA_MESSAGE_ACTION when this screen starts NewMessageActivity.
	 */
	public static int MESSAGE_NEW = 0;
	public static int MESSAGE_EDIT = 1;
	public static int MESSAGE_FORWARD = 2;
	
	/**
	 * Set when opening this screen changes what other screens show: an unread message opened from
	 * the main list, or a new message being sent. onStart then raises the RMS update flag.
	 */
	private boolean mIsUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// onStart reloads only a list that has been loaded. On the system contact path the list is
		// never loaded, so it stays null.
		mCoversationMessageList = null;
		sInstance = this;
		setContentView(R.layout.activity_conversation);
				
		loadAdmod();
		loadInterstitial();
		Intent it = getIntent();
		// Opened from the system, no message was passed. Any other origin requires a bundle
		// "PassDataSMS" holding a Message under "PassBundle", and one from a new message is also
		// sent at once.
		int messageAction = it.getIntExtra(Defines.PASS_DATA_FROM, Defines.CONVERSATION_FROM_SYSTEM_CONTACT);
		Util.LOG("" + messageAction);
		boolean isRequestSendSMS = false;

		Message sms = null;
		if(messageAction != Defines.CONVERSATION_FROM_SYSTEM_CONTACT)
		{
			Bundle b = it.getBundleExtra(Defines.PASS_DATA_SMS);
			sms = (Message) b.getSerializable(Defines.PASS_BUNDLE);
	
			mCurrentAddress = sms.getAddress();
			mLevelEncryptIndex = sms.getLevelEncrypt();
		}

		// Opening an unread message from the main list changes unread state, so other screens are
		// told to refresh.
		if(messageAction == Defines.CONVERSATION_FROM_MAIN_ACTIVITY)
		{
			if(!sms.isRead())
			{
				mIsUpdate = true;
			}
			mMessageManagement = MessageManagement.getInstance();
		}
		else if(messageAction == Defines.CONVERSATION_FROM_NEW_MESSAGE)
		{
			mIsUpdate = true;
			isRequestSendSMS = true;
			mMessageManagement = MessageManagement.getInstance();
		}
		else if(messageAction == Defines.CONVERSATION_FROM_PUSH_NOTIFICATION)
		{
			// Push notification origin: the manager is initialised with this activity before the
			// shared instance is fetched.
			mMessageManagement.init(mActivity);
			mMessageManagement = MessageManagement.getInstance();
		}
		
		// With no message to show, this screen gives way to NewMessageActivity. The return skips
		// widget setup, so no listener or receiver is created.
		if(messageAction == Defines.CONVERSATION_FROM_SYSTEM_CONTACT)
		{
			finish();
			Intent itNew = new Intent(this, NewMessageActivity.class);
			startActivity(itNew);
			return;
		}
		else
		{
			// Looked up before setFormWidgets, which picks the header text and detail button from
			// it.
			mCurrentContact = ContactManagement.getContactSystemWithNumber(mActivity, mCurrentAddress);
			
			Util.LOG("Level: " + mLevelEncryptIndex + " Address: " + mCurrentAddress);
			getFormWidgets();
			addEventsForWidgets();
        	setFormWidgets();
        	// Saving comes before sending so the message has an id when it joins the sending
        	// queue.
        	if(isRequestSendSMS)
        	{
        		updateUIAndData(sms);
        		sendMessage(sms);
        	}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		RMS rms = RMS.getInstance();
		// Refreshes on restart only when another screen has flagged a change while this one was
		// stopped.
		if(mCoversationMessageList != null)
		{
			if(rms.isUpdateUI())
			{
				displayMessageList();
			}
		}
		if(mIsUpdate)
		{
			rms.setUpdateUI(true);
		}
		misRunningActivity = true;
        // Send results reach this screen only while the receiver is registered. It is removed in
        // onStop.
        registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_MSG_SENT"));
        
        // Runs each time the screen becomes visible, so edits made in the system contacts app
        // reach the stored contact and the header.
        checkUpdateContact();
	}
	
	public void onResume()
	{
		super.onResume();
		misRunningActivity = true;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// While paused, requestUpdateUI leaves the list alone.
		misRunningActivity = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
        // Pairs with the registration in onStart. Send results that arrive while the screen is
        // stopped are not received here.
        unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onBackPressed()
	{
		// super is not called; finishing and showing the interstitial replace the default back
		// handling.
		finish();
		showInterstitial();
		misRunningActivity = false;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
        // The edit result comes back from the edit started in sendMessageToEdit.
        if(resultCode == Defines.RESULT_EDIT_MESSAGE)
        {
            if(requestCode == Defines.REQUEST_EDIT_MESSAGE)
            {
				sendMessageAfterEdit(data);
            }
        }
	}
	
    /**
     * Menu choice depends on the pressed message's status and the level. Status 0 or 1 (pending or
     * sent) gives the plain menu for the level and returns straight after calling super. Status 2
     * (failed) gives the level's failed menu and reaches super at the end, as does any other
     * status with no menu added. For example, a failed level 1 message gets
     * menu_conversation_encrypt_level1_failed.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        switch (v.getId())
        {
        case R.id.lvConversationMessages:
        	Message sms = mCoversationMessageList.get(mCurrentMessageIndex);
        	menu.setHeaderTitle(getString(R.string.menu_conversation_message_title));
        	if(sms.getStatus() == 1 || sms.getStatus() == 0)
        	{
	            switch (mLevelEncryptIndex)
	            {
	            case 0:
	            	getMenuInflater().inflate(R.menu.menu_conversation_encrypt_none, menu);
	            	super.onCreateContextMenu(menu, v, menuInfo);
	            	return;
	            case 1:
	            	getMenuInflater().inflate(R.menu.menu_conversation_encrypt_level1, menu);
	            	super.onCreateContextMenu(menu, v, menuInfo);
	            	return;
	            case 2:
	            	getMenuInflater().inflate(R.menu.menu_conversation_encrypt_level2, menu);
	            	super.onCreateContextMenu(menu, v, menuInfo);
	            	return;
	            }
        	}
        	else if(sms.getStatus() == 2)
        	{
	            switch (mLevelEncryptIndex)
	            {
	            case 0:
	            	getMenuInflater().inflate(R.menu.menu_conversation_encrypt_none_failed, menu);
	            	break;
	            case 1:
	            	getMenuInflater().inflate(R.menu.menu_conversation_encrypt_level1_failed, menu);
	            	break;
	            case 2:
	            	getMenuInflater().inflate(R.menu.menu_conversation_encrypt_level2_failed, menu);
	            	break;
	            }
        	}
        	break;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }
	
    /**
     * Move actions pass the target level: common 0, important 2, security 1. Every item falls
     * through to super, whose result is returned.
     */
    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_conversation_message_delete:
            	deleteMessage();
            	break;
            case R.id.menu_conversation_message_copy:
            	copyMessage();
            	break;
            case R.id.menu_conversation_message_forward:
            	forwardMessage();
            	break;
            case R.id.menu_conversation_message_move_to_common:
            	moveMessageTo(0);
            	break;
            case R.id.menu_conversation_message_move_to_important:
            	moveMessageTo(2);
            	break;
            case R.id.menu_conversation_message_resend:
            	resendMessage();
            	break;
            case R.id.menu_conversation_message_edit:
            	sendMessageToEdit();
            	break;
            case R.id.menu_conversation_message_move_to_security:
            	moveMessageTo(1);
            	break;
        }
        return super.onContextItemSelected(item);
    }
    
    public static boolean isRunning()
    {
    	return misRunningActivity;
    }
    
    /**
     * Reloads from the database only while the screen is running, through the most recently
     * created instance.
     */
    public static void requestUpdateUI()
    {
    	Util.LOG("Conversation: requestUpdateUI");
    	if(misRunningActivity)
    	{
    		sInstance.displayMessageList();
    	}
    }
	
	// ================= PRIVATE METHODS

	private void getFormWidgets()
	{
		mTextViewAddress					= (TextView)findViewById(R.id.textView_address);
		mTextViewLevelEncrypt 			= (TextView)findViewById(R.id.textViewMessageType);
		
		mTextMessageLengthAndNumber 	= (TextView) findViewById(R.id.text_message_length_and_number);
		mTextMessage 					= (TextView) findViewById(R.id.text_message);
		
		mbtnBack							= (Button)findViewById(R.id.btn_back);
		mbtnCall							= (Button)findViewById(R.id.btn_call);
		mbtnDetailContact				= (Button)findViewById(R.id.btn_detail_contact);
		
		mbtnSend							= (Button)findViewById(R.id.btn_send_message);
		mlvConversationMessages			= (ListView)findViewById(R.id.lvConversationMessages);

		// A fresh, empty queue for each new activity, so results for earlier screens cannot match
		// these entries.
		mSendingQueue = new ArrayList<Message>();
	}

	private void addEventsForWidgets()
	{
		mbtnCall.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ContactManagement.callContactSystem(mActivity, mCurrentAddress);
            }
        });

		// Opens the stored system contact when one was found, otherwise the system screen for
		// adding this number.
		mbtnDetailContact.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(mCurrentContact != null)
                {
                	ContactManagement.viewContactSystem(mActivity, mCurrentContact.getId());
                }
                else
                {
                	ContactManagement.addContactSystem(mActivity, mCurrentAddress);
                }
            }
        });
		
		mbtnBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
				finish();
				showInterstitial();
            }
        });
		
		// Security.isValidMessage checks the text against the level first. At level 2 the send
		// continues from the keyword dialog's OK button, not from here.
		mbtnSend.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	if(Security.isValidMessage(mTextMessage.getText().toString(), mLevelEncryptIndex))
            	{
	            	if(mLevelEncryptIndex == 2)
	            	{
	            		shopPopupRequestEnterKeyword();
	            	}
	            	else
	            	{
	            		doSendMessage();
	            	}
            	}
            	else
            	{
            		Util.showToastMessage(mActivity, R.string.conversation_too_long_message_warn);
            	}
            }
        });
		
		mTextMessage.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The send button is enabled only while there is text.
				if(mTextMessage.getText().length() == 0)
				{
					mbtnSend.setEnabled(false);
				}
				else
				{
					mbtnSend.setEnabled(true);
				}
				
				// The limit is MESSAGE_ASCII_LENGTH when every character is ASCII and
				// MESSAGE_UCS2_LENGTH otherwise, less one at levels 1 and 2. For example, at level
				// 1 with 10 ASCII characters typed, the counter shows MESSAGE_ASCII_LENGTH - 1 -
				// 10.
				int messageMaxLength = Defines.MESSAGE_ASCII_LENGTH;
				if(!com.jalroren.smessagingf.util.Character.isAsciiMessage(mTextMessage.getText().toString().toCharArray()))
				{
					messageMaxLength = Defines.MESSAGE_UCS2_LENGTH;
				}
					
				if(mLevelEncryptIndex != 0)
	        	{
					--messageMaxLength;	// 1 ky tu cho encrypt
	        	}

			    // The filter is replaced on every change, so typing a non-ASCII character lowers
			    // the limit for later input. LengthFilter does not cut text already typed, so the
			    // counter can drop below zero.
			    mTextMessage.setFilters(new InputFilter[] {new InputFilter.LengthFilter(messageMaxLength)});
		    	int remainText = messageMaxLength - mTextMessage.getText().length();

				mTextMessageLengthAndNumber.setText("" + remainText);
			}
		});
		
		mlvConversationMessages.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only level 2 rows open a dialog on tap. It asks for the keyword and shows the
				// decrypted text of the tapped row.
				if(mLevelEncryptIndex == 2)
				{
					Message lastSms = mCoversationMessageList.get(position);
					shopPopupRequestEnterKeywordAndDecryptSMS(lastSms);
				}
			}
		});

		mlvConversationMessages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Returning false leaves the event unconsumed, so the context menu registered
				// below still opens for this row.
				mCurrentMessageIndex = position;
				return false;
			}
		});
		
        registerForContextMenu(mlvConversationMessages);
        
        mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
        	public void onReceive(Context context, Intent intent)
        	{
            	// Send results are matched by order only. Each broadcast takes the oldest entry
            	// from mSendingQueue, and a broadcast that arrives with the queue empty is
            	// ignored.
            	if(mSendingQueue.size() > 0)
            	{
            		// The message is fetched again by id, so the update starts from the stored row
            		// and not from a list copy.
            		Message sms = mMessageManagement.getMessage(mSendingQueue.get(0).getId());
            		mSendingQueue.remove(0);
            		
            		Util.LOG("onReceive");
            		Util.LOG(sms);
            		// Any result other than RESULT_OK counts as failed. The date is reset to the
            		// time the result arrived.
            		if (getResultCode() == Activity.RESULT_OK)
            		{
            			sms.setStatus(1);
            		}
            		else
            		{
            			sms.setStatus(2);
            		}
            		String date = new SimpleDateFormat(Defines.DATE_AND_TIME_FORMAT).format(Calendar.getInstance().getTime());
            		sms.setDate(date);
            		
            		Util.LOG("Respond send sms: " + sms.getStatus());
            		
            		mMessageManagement.updateMessage(sms);
            		displayMessageList();
            	}
            }
        };
	}

	/**
	 * Called from onCreate and again after an edit moves the message to another address. It always
	 * ends by reloading the list.
	 */
	private void setFormWidgets()
	{
		if(mCurrentContact != null)
		{
			mTextViewAddress.setText(mCurrentContact.getName());
		}
		else
		{
			mTextViewAddress.setText(mCurrentAddress);
		}
		
		if(mLevelEncryptIndex == 0)
		{
			mTextViewLevelEncrypt.setText(getString(R.string.common_message));
		}
		else if(mLevelEncryptIndex == 1)
		{
			mTextViewLevelEncrypt.setText(getString(R.string.security_message));
		}
		else
		{
			mTextViewLevelEncrypt.setText(getString(R.string.important_message));
		}
		
        if(mCurrentContact != null)
        {
        	mbtnDetailContact.setBackgroundResource(R.drawable.detail_contact_button);
        }
        else
        {
        	mbtnDetailContact.setBackgroundResource(R.drawable.detail_add_contact_button);
        }
        
		// Disabled until the text watcher sees input.
		mbtnSend.setEnabled(false);
		
		displayMessageList();
	}

	/**
	 * Builds a new adapter over a freshly queried list each time, using the "you" and "me" row
	 * layouts. An empty list selects position -1.
	 */
	private void displayMessageList()
	{
		mCoversationMessageList = mMessageManagement.getConversationMessageList(mLevelEncryptIndex, mCurrentAddress, true);
        mArrayAdapter_ConversationMessage = new ArrayAdapter_ConversationMessage(mActivity,
        																	R.layout.item_message_conversation_you,
                																R.layout.item_message_conversation_me,
                																mCoversationMessageList);
       	mlvConversationMessages.setAdapter(mArrayAdapter_ConversationMessage);
        mlvConversationMessages.setSelection(mArrayAdapter_ConversationMessage.getCount()-1);		// Scroll to bottom
	}
	
	/**
	 * The edited message comes back in the same bundle layout onCreate reads. It is saved first.
	 * If the address is unchanged, only the edited row is replaced; otherwise the screen switches
	 * to the new address and reloads. Either way the message is then sent.
	 */
	private void sendMessageAfterEdit(Intent data)
	{
		Bundle b = data.getBundleExtra(Defines.PASS_DATA_SMS);
		Message sms = (Message) b.getSerializable(Defines.PASS_BUNDLE);

		mMessageManagement.updateMessage(sms);
		Message currentSMS = mCoversationMessageList.get(mCurrentMessageIndex);
		if(currentSMS.getAddress().equals(sms.getAddress()))
		{
			mCoversationMessageList.set(mCurrentMessageIndex, sms);
			mArrayAdapter_ConversationMessage.notifyDataSetChanged();
		}
		else
		{
			mCurrentAddress = sms.getAddress();
			mCurrentContact = ContactManagement.getContactSystemWithNumber(mActivity, mCurrentAddress);
			setFormWidgets();
		}
		
		Util.LOG(sms);
		sendMessage(sms);
	}
	
	/**
	 * Only level 2 passes the keyword from the dialog to createSMSToSend; other levels pass null.
	 */
	private void doSendMessage()
	{
		String originMessage = mTextMessage.getText().toString();
		Message sms;
		if(mLevelEncryptIndex == 2)
		{
			sms = mMessageManagement.createSMSToSend(originMessage, mCurrentAddress, mLevelEncryptIndex, mKeyWordsLevel2_Encrypt);
		}
		else
		{
			sms = mMessageManagement.createSMSToSend(originMessage, mCurrentAddress, mLevelEncryptIndex, null);
		}
		
		updateUIAndData(sms);
		sendMessage(sms);
	}
	
	private void updateUIAndData(Message sms)
	{
        // addMessage returns the new row's id. The receiver needs it later to fetch the row again.
        int id = mMessageManagement.addMessage(sms);
        sms.setId(id);
        // Level 1 rows are shown decrypted, so the list gets a decrypted copy. sms itself keeps
        // its stored form for sendMessage.
        if(sms.getLevelEncrypt() == 1)
        {
        	Message copySms = sms.copy();
        	copySms.decrypt(true);
            mCoversationMessageList.add(copySms);
        }
        else
        {
            mCoversationMessageList.add(sms);
        }
        
        mArrayAdapter_ConversationMessage.notifyDataSetChanged();
        // Clearing the input fires the text watcher, which disables the send button.
        mTextMessage.setText("");
        mlvConversationMessages.setSelection(mlvConversationMessages.getCount()-1);		// Scroll to bottom
	}
	
	private void sendMessage(Message sms)
	{ 
		SmsManager smsManager = SmsManager.getDefault();

		Intent MsgSent = new Intent("ACTION_MSG_SENT");
		// The same intent and request code are used for every send, so one broadcast cannot be
		// told from another. mSendingQueue supplies the order instead.
		PendingIntent pendingMsgSent = PendingIntent.getBroadcast(mActivity, 0, MsgSent, 0);

		Util.LOG("Save: ");
		Util.LOG(sms);
		String sendTo = sms.getAddress();
		
		// The text put on the air is built by Security.keywordAssignmentEnter from the message,
		// not taken from the input box.
		String smsWillSend = Security.keywordAssignmentEnter(sms);
		Util.LOG("Send: " + sendTo + ": " + smsWillSend);
		// Queued before the send call so the receiver finds the entry when the result arrives.
		mSendingQueue.add(sms);
		smsManager.sendTextMessage(sendTo, null, smsWillSend, pendingMsgSent, null);
		
		// Other screens are flagged to refresh, as the conversation now has a newer message.
		RMS.getInstance().setUpdateUI(true);
	}
	
	/**
	 * Prefills the field only when the user chose to remember the keyword. An empty keyword shows
	 * a toast and nothing is sent; cancel just closes the dialog.
	 */
	private void shopPopupRequestEnterKeyword()
	{
		// get request keyword layout
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		View dialogView = mActivity.getLayoutInflater().inflate(R.layout.popup_request_keyword, null);
		
		final EditText editTextKeyWord = (EditText) dialogView.findViewById(R.id.editTextKeyword);
		final CheckBox cbRemember = (CheckBox) dialogView.findViewById(R.id.checkboxRemember);
		
		if(mRememberKeyWordsLevel2_Encrypt)
		{
			editTextKeyWord.setText(mKeyWordsLevel2_Encrypt);
			cbRemember.setChecked(mRememberKeyWordsLevel2_Encrypt);
		}
		dialog.setView(dialogView);
		dialog.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mKeyWordsLevel2_Encrypt = editTextKeyWord.getText().toString();
				mRememberKeyWordsLevel2_Encrypt = cbRemember.isChecked();
				if(!mKeyWordsLevel2_Encrypt.equals(""))
				{
					doSendMessage();
				}
				else
				{
					Util.showToastMessage(mActivity, R.string.enter_keyword_empty);
				}
			}
		});
		dialog.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				
			}
		});
		dialog.create().show();
	}

	/**
	 * The level 1 keyword and a level 2 keyword derived from the typed one are chosen by whether
	 * the stored text is all ASCII. The decrypted text is only shown in a second dialog and never
	 * saved.
	 */
	private void shopPopupRequestEnterKeywordAndDecryptSMS(final Message sms)
	{
		AlertDialog.Builder dialogDecrypt = new AlertDialog.Builder(mActivity);

		View dialogView = mActivity.getLayoutInflater().inflate(R.layout.popup_request_keyword, null);
		final EditText editTextKeyWord = (EditText) dialogView.findViewById(R.id.editTextKeyword);
		final CheckBox cbRemember = (CheckBox) dialogView.findViewById(R.id.checkboxRemember);
		
		if(mRememberKeyWordsLevel2_Decrypt)
		{
			editTextKeyWord.setText(mKeyWordsLevel2_Decrypt);
			cbRemember.setChecked(mRememberKeyWordsLevel2_Decrypt);
		}
		dialogDecrypt.setView(dialogView);
		dialogDecrypt.setPositiveButton(R.string.pop_up_decrypt, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mKeyWordsLevel2_Decrypt = editTextKeyWord.getText().toString();
				mRememberKeyWordsLevel2_Decrypt = cbRemember.isChecked();
				if(!mKeyWordsLevel2_Decrypt.equals(""))
				{
					boolean isAciiMessage = com.jalroren.smessagingf.util.Character.isAsciiMessage(sms.getMessage().toCharArray());
					String keyword1 = Security.getKeywordsLevel1(isAciiMessage);
					String keyword2 = Security.getKeywordsLevel2(isAciiMessage, mKeyWordsLevel2_Decrypt);
					new AlertDialog.Builder(mActivity)
					.setMessage(Security.decrypt(sms.getMessage(), keyword1, keyword2, true))
					.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					})
					.create().show();
				}
				else
				{
					Util.showToastMessage(mActivity, R.string.enter_keyword_empty);
				}
			}
		});
		dialogDecrypt.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		dialogDecrypt.create().show();
	}
	
	/**
	 * Asks for confirmation. On OK, a message flagged as last for its level hands the flag to the
	 * second-to-last row of the list, and other screens are flagged to refresh. With only one row,
	 * no message gets the flag.
	 */
	private void deleteMessage()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle(R.string.menu_overall_message_delete);
		dialog.setMessage(R.string.pop_up_overall_message_delete_message);
		dialog.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Message sms = mCoversationMessageList.get(mCurrentMessageIndex);
				if(sms.isLast())
				{
					RMS.getInstance().setUpdateUI(true);
					if(mCoversationMessageList.size() >= 2)
					{
						Message previousSMS = mCoversationMessageList.get(mCoversationMessageList.size() - 2);
						// A copy is updated so the shown row is left as it is. Level 1 rows are
						// shown decrypted, so the copy is encrypted again before it is stored.
						Message updateSMS = previousSMS.copy();
						if(updateSMS.getLevelEncrypt() == 1)
						{
							updateSMS.encrypt();
						}
						updateSMS.setLast(true);
						mMessageManagement.updateMessage(updateSMS);
					}
				}
				// Deleted from the database before the row is removed, while mCurrentMessageIndex
				// still points at it.
				mMessageManagement.deleteMessage(sms);
				mCoversationMessageList.remove(mCurrentMessageIndex);
				mArrayAdapter_ConversationMessage.notifyDataSetChanged();
			}
		});
		dialog.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Copies the text of the list row as shown. The text clipboard class is used before Honeycomb,
	 * and ClipData from then on.
	 */
	private void copyMessage()
	{
		Message sms = mCoversationMessageList.get(mCurrentMessageIndex);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
		    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    clipboard.setText(sms.getMessage());
		}
		else
		{
		    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    android.content.ClipData clip = ClipData.newPlainText("Copied Text", sms.getMessage());
		    clipboard.setPrimaryClip(clip);
		}
	}
	
	/**
	 * Passes only the text and level, so the forwarded message is a new one on NewMessageActivity.
	 */
	private void forwardMessage()
	{
		Message sms = mCoversationMessageList.get(mCurrentMessageIndex);
		Intent i = new Intent(this, NewMessageActivity.class);
		i.putExtra(Defines.PASS_DATA_MESSAGE_ACTION, MESSAGE_FORWARD);
		i.putExtra(Defines.PASS_DATA_LEVEL, mLevelEncryptIndex);
		i.putExtra(Defines.PASS_DATA_SMS, sms.getMessage());
		startActivity(i);
	}

	private void resendMessage()
	{
		// The receiver writes the stored row's status when the result arrives; until then only the
		// list entry shows 0.
		Message sms = mCoversationMessageList.get(mCurrentMessageIndex);
		// Status 0 shows the message as pending until its result arrives. The same row and id are
		// reused, and the stored form is sent, since a level 1 list entry is a decrypted copy.
		sms.setStatus(0);
		mArrayAdapter_ConversationMessage.notifyDataSetChanged();
		sendMessage(mMessageManagement.getMessage(sms.getId()));
	}
	
	/**
	 * NewMessageActivity gets the whole message for editing. Its result returns through
	 * onActivityResult under REQUEST_EDIT_MESSAGE.
	 */
	private void sendMessageToEdit()
	{
		Message sms = mCoversationMessageList.get(mCurrentMessageIndex);
		Intent i = new Intent(this, NewMessageActivity.class);
		i.putExtra(Defines.PASS_DATA_MESSAGE_ACTION, MESSAGE_EDIT);
		Bundle b = new Bundle();
		b.putSerializable(Defines.PASS_DATA_SMS, sms);
		i.putExtra(Defines.PASS_BUNDLE, b);
		startActivityForResult(i, Defines.REQUEST_EDIT_MESSAGE);
	}
	
	/**
	 * Moves the pressed message to another level for the same address and keeps exactly one last
	 * flag per level. The message is read from the database by id so its stored form is what
	 * changes.
	 */
	private void moveMessageTo(int level)
	{
		Message currentSMS = mMessageManagement.getMessage(mCoversationMessageList.get(mCurrentMessageIndex).getId());
		if(currentSMS.isLast())
		{
			if(mCoversationMessageList.size() >= 2)
			{
				// The message before it becomes the last one of the level being left. It is also taken
				// from the database, as the list holds level 1 messages decrypted.
				Message priviousSMS = mMessageManagement.getMessage(mCoversationMessageList.get(mCoversationMessageList.size() - 2).getId());
				priviousSMS.setLast(true);
				mMessageManagement.updateMessage(priviousSMS);
			}
			RMS.getInstance().setUpdateUI(true);
		}
		currentSMS.setLevelEncrypt(level);
		// A message entering level 1 is stored encrypted, as level 1 messages are. encrypt() leaves
		// other levels alone, and no menu moves a level 1 message to level 1.
		currentSMS.encrypt();

		// Null when the target level has no message for this address, and the moved message then
		// becomes its last.
		Message nextLevel_LastSMS = mMessageManagement.getLastMessage(currentSMS.getAddress(), level);
		if(nextLevel_LastSMS == null)
		{
			currentSMS.setLast(true);
		}
		else
		{
			// When Util.compare puts the moved message after the target level's last one, it takes
			// over the last flag, and the old holder is saved without it.
			if(Util.compare(currentSMS, nextLevel_LastSMS) > 0)
			{
				currentSMS.setLast(true);
				nextLevel_LastSMS.setLast(false);
				mMessageManagement.updateMessage(nextLevel_LastSMS);
			}
			else
			{
				currentSMS.setLast(false);
			}
		}
		mMessageManagement.updateMessage(currentSMS);
		// After the reload the moved message no longer appears, as the list shows only the current
		// level.
		displayMessageList();
	}
	
	/**
	 * Has RMS lower and save the unread count for the given level.
	 */
	private void updateUnreadAndIcon(int level)
	{
		RMS rms = RMS.getInstance();
		rms.saveDecreaseUnreadMessage(level);
	}
	
	/**
	 * Brings the stored contact for this address in line with the system contacts. Name and photo
	 * are copied when they differ, and a missing system photo clears the stored one. When no
	 * system contact exists but the stored one was linked, it falls back to the number, with an
	 * empty id and photo. Any change is saved, flagged for other screens and shown in the header.
	 */
	private void checkUpdateContact()
	{
		boolean isUpdate = false;
		Contact contact = mMessageManagement.getContact(mCurrentAddress);
		Contact systemContact= ContactManagement.getContactSystemWithNumber(mActivity, mCurrentAddress);

		
		if(systemContact != null)
		{
			if(!contact.getName().equals(systemContact.getName()))
			{
				isUpdate = true;
				contact.setName(systemContact.getName());
			}
			
			if(systemContact.getPhotoUri() == null)
			{
				if(contact.getPhotoUri() != null)
				{
					isUpdate = true;
					contact.setPhotoUri(null);
				}
			}
			else if(!systemContact.getPhotoUri().equals(contact.getPhotoUri()))
			{
				isUpdate = true;
				contact.setPhotoUri(systemContact.getPhotoUri());
			}
		}
		else
		{
			if(contact.isExist())
			{
				isUpdate = true;
				contact.setId("");
				contact.setName(contact.getPhoneNumber());
				contact.setPhotoUri("");
			}
		}
		
		if(isUpdate)
		{
			mMessageManagement.updateContact(contact);
			RMS rms = RMS.getInstance();
			rms.setUpdateUI(true);
			mTextViewAddress.setText(contact.getName());
		}
	}
}
