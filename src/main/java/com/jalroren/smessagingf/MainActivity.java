/*
 * Runs the main inbox screen of an SMS app. On create it loads stored settings, applies the saved
 * language, shows a splash and walks a fixed chain of runtime permission requests: contacts, then
 * SMS receive, then phone calls. Once all three are held, a background thread sets up message
 * storage and contacts and then posts THREAD_LOADING to a main-thread Handler, which binds the
 * widgets, fills the list and hides the splash. The current inbox level drives which
 * conversations, drawer menu, icon and title are shown, and chooseSlideMenu redraws all of them.
 * The static instance and running flag let other code ask for a redraw or change the level.
 */
package com.jalroren.smessagingf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.widget.DrawerLayout;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalroren.smessagingf.adapters.ArrayAdapter_OverallMessage;
import com.jalroren.smessagingf.adapters.ArrayAdapter_SlideMenu;
import com.jalroren.smessagingf.databaseHandle.operation.ContactManagement;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.objects.SpamContent;
import com.jalroren.smessagingf.resources.ResourceManagement;
import com.jalroren.smessagingf.social.Facebook;
import com.jalroren.smessagingf.social.Internet;
import com.jalroren.smessagingf.util.Character;
import com.jalroren.smessagingf.util.Device;
import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Util;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MainActivity extends DefaultActivity {

	/**
	 * Set first in onCreate; requestUpdateUI and both setMenuEncryptLevel overloads dereference
	 * it, so they rely on onCreate having run.
	 */
	private static MainActivity sInstance;

	private MessageManagement mMessageManagement;
	/**
	 * Receives THREAD_LOADING from the loader thread. Widgets are touched only inside its
	 * handleMessage because the loader runs off the UI thread.
	 */
	private Handler mHandlerThread;

	private RelativeLayout mlayoutSplash;
	/**
	 * Tutorial page, from 1 upward; Next at page 6 makes it 7, which hides the tutorial.
	 */
	private int mTurorialStep;

	/**
	 * True from onStart or onResume until onPause or a back press; requestUpdateUI redraws at once
	 * only while it is true.
	 */
	private static boolean misRunningActivity = false; // check public app running?
	private DrawerLayout mDrawerLayout;
	private LinearLayout mMenuSlideBar;
	private ListView mLvSlideMenu;
	private ArrayAdapter_SlideMenu mArrayAdapter_slideMenu;

	/**
	 * Inbox level: 0 common, 1 security, 2 important, as chooseSlideMenu switches on it. It is
	 * passed to the message query and to the new-message and settings screens.
	 */
	private int mLevelEncryptIndex = 0;
	/**
	 * When true, the list is not refilled, the conversation count reads 0 and the unread count is
	 * blank. Any drawer item click clears it.
	 */
	private boolean mHideSMS = false; // set to hide the sms

	/**
	 * Result of the last store query, copied into mOverallMessages by displayOverallMessages.
	 */
	private ArrayList<Message> mOverallMessagesThread;
	/**
	 * Backing list of the message adapter; it is refilled in place so the adapter keeps seeing the
	 * same instance.
	 */
	private ArrayList<Message> mOverallMessages;
	private ArrayAdapter_OverallMessage mArrayAdapter_overallMessage;
	private ListView mLvMessageList;

	private ImageView mSlideBarIconChoose;
	private ImageView mImageViewIcon;

	private TextView mSlideBarTextChoose;
	private TextView mTextViewInboxType;

	private TextView mTextViewNumberUnread;
	private TextView mTextViewNumberConversation;

	private Button btnNewMessage;
	private Button btnOpenSlidebar;

	private Contact mCurrentContact;
	private Message mCurrentMessage;

	/**
	 * Row of the last click or long press, -1 until one happens; the context menu reads the
	 * message at this index.
	 */
	private int mCurrentIndexMessageOverall;

	/**
	 * Non-cancelable "waiting" dialog, rebuilt each time getFormWidgets runs.
	 */
	private ProgressDialog mProgress;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before anything else so the static helpers can reach this activity.
		sInstance = this;
		mCurrentIndexMessageOverall = -1;

		Facebook.init(this);

		// Init RMS
		RMS rms = RMS.getInstance();
		// RMS has to be initialised and loaded before the language and other flags are read from
		// it.
		rms.init(mActivity);
		rms.load();

		// Set Language
		String language = rms.getLanguage();
		// On the first run the stored value is LANGUAGE_NONE; the device's language is then saved
		// so later runs read it back.
		Device.setLanguage(this, language);
		// set language for first time
		if (language.equals(Device.LANGUAGE_NONE)) {
			rms.saveLanguage(Device.getLanguage());
		}

		// The layout is inflated only after the language has been applied above.
		setContentView(R.layout.activity_main);

		// The splash stays visible until the loader's THREAD_LOADING message closes it.
		displaySplash();

		// Thread Handler
		mHandlerThread = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				// update message
				switch (msg.arg1) {
				case Defines.THREAD_LOADING:

					// Order matters: views are found, then listeners are attached, then
					// setFormWidgets builds the adapter and calls chooseSlideMenu, which needs
					// every view.
					getFormWidgets();
					addEventsForWidgets();
					setFormWidgets();

					loadAdmod();
					closeSplash(); // close splash layout

					// The tutorial is laid over the screen after the splash closes, for as long as
					// the stored flag is set; page 7 clears it.
					if (RMS.getInstance().isTutorial()) {
						displayTutorial();
					}
					break;
				}

			}
		};


		// Check permission
		// first, he/she need to get permission in order to access contact
		if (Permission.isEnablePermission(mActivity, Manifest.permission.READ_CONTACTS)) {

			// seccond, he need to get permission in order to receive sms and execute toast message
			if (Permission.isEnablePermission(mActivity, Manifest.permission.RECEIVE_SMS)) {

				// finally, he need to get permission in order to call call phone on this phone
				if (Permission.isEnablePermission(mActivity, Manifest.permission.CALL_PHONE)) {

					// Begin the app!
					threadLoadingFirstTime();


					// Default Messaging for api >=19
					requireRegisterDefaultApp();

				} else {
					// Contacts and SMS receive are held but calling is not; the CALL_PHONE result
					// case then starts loading.
					Permission.requesPermission(mActivity, Manifest.permission.CALL_PHONE,
							Defines.PERMISSIONS_REQUEST_CALL_PHONE);
				}
			} else {
				// Contacts are held but SMS receive is not; its result handler then moves on to
				// CALL_PHONE.
				Permission.requesPermission(mActivity, Manifest.permission.RECEIVE_SMS,
						Defines.PERMISSIONS_REQUEST_RECEIVE_SMS);
			}
		} else {
			// Without contacts access nothing else is checked here; the chain resumes in
			// onRequestPermissionsResult.
			Permission.requesPermission(mActivity, Manifest.permission.READ_CONTACTS,
					Defines.PERMISSIONS_REQUEST_READ_CONTACTS);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// RMS
		RMS rms = RMS.getInstance();

		// The flag is cleared before redrawing, so each stored request causes one redraw. Before the
		// first load has set up the views, the request is left to that load.
		if (rms.isUpdateUI() && mDrawerLayout != null) {
			rms.saveUpdateUI(false);
			chooseSlideMenu(mLevelEncryptIndex);
		}


		// Set again in onResume; onPause clears it.
		misRunningActivity = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		misRunningActivity = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		misRunningActivity = false;
	}

	@Override
	public void onBackPressed() {

		// The drawer fields stay null until the first load binds them, so before that back only
		// sends the task to the background.
		if (mDrawerLayout != null && mMenuSlideBar != null) {
			if (mDrawerLayout.isDrawerOpen(mMenuSlideBar)) {
				closeSlideBarMenu();
			} else {
				// The activity is not finished: the task moves to the background and the running
				// flag is cleared at once.
				moveTaskToBack(true);

				misRunningActivity = false;
			}
		} else {
			moveTaskToBack(true);

			misRunningActivity = false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Each grant moves on to the next permission. If that one is already held, the method
		// calls itself with the next request code and the same grantResults, whose first entry is
		// the grant just received, so the grant test passes again. Example: contacts granted while
		// SMS and calling are held leads to two recursive calls, ending in the CALL_PHONE case,
		// which starts loading.
		switch (requestCode) {
		case Defines.PERMISSIONS_REQUEST_READ_CONTACTS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted

				// now he need to get permission in order to receive sms and show toast message
				if (!Permission.isEnablePermission(mActivity, Manifest.permission.RECEIVE_SMS)) {
					Permission.requesPermission(mActivity, Manifest.permission.RECEIVE_SMS,
							Defines.PERMISSIONS_REQUEST_RECEIVE_SMS);
				} else {
					// already held: go on as if it had just been granted
					onRequestPermissionsResult(Defines.PERMISSIONS_REQUEST_RECEIVE_SMS, permissions, grantResults);
				}

			} else {
				// permission denied
				Util.LOG("onRequestPermissionsResult denied");

				// A refusal at any step ends in the prompt to open settings or exit.
				Permission.showRequestGoSettingOrExit(mActivity);

			}
			return;
		}

		case Defines.PERMISSIONS_REQUEST_RECEIVE_SMS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted

				if (!Permission.isEnablePermission(mActivity, Manifest.permission.CALL_PHONE)) {
					Permission.requesPermission(mActivity, Manifest.permission.CALL_PHONE,
							Defines.PERMISSIONS_REQUEST_CALL_PHONE);
				} else {
					// already held: go on as if it had just been granted
					onRequestPermissionsResult(Defines.PERMISSIONS_REQUEST_CALL_PHONE, permissions, grantResults);
				}
			} else {
				// permission denied
				Util.LOG("onRequestPermissionsResult denied");

				Permission.showRequestGoSettingOrExit(mActivity);
			}
			return;
		}

		// Loading and the default-SMS prompt are started from here only once the last permission
		// is granted.
		case Defines.PERMISSIONS_REQUEST_CALL_PHONE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted

				// begin the app just first time
				threadLoadingFirstTime();


				// Default Messaging for api >=19
				requireRegisterDefaultApp();

			} else {
				// permission denied
				Util.LOG("onRequestPermissionsResult denied");

				Permission.showRequestGoSettingOrExit(mActivity);
			}
			return;
		}
		}
	}

	// get contact from system
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed to the Facebook helper before this screen's own switch runs.
		Facebook.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// The contact read back here is only logged.
		case Defines.REQUEST_READ_CONTACT: // add contact
			// Only a successful pick is read; a cancel or other result code is ignored.
			if (resultCode == RESULT_OK) {
				// get data, save contact
				Contact contact = ContactManagement.getContactFromSystem(mActivity, data);

				if (contact != null) {
					Util.LOG(contact);
				}

			}
			break;

		default:
			break;
		}

	}

	// contextMenu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		switch (v.getId()) {
		case R.id.lvMessageList:
			// Uses the index the long-click listener just stored; that listener returns false, so
			// the list goes on to open this menu.
			mCurrentMessage = mOverallMessages.get(mCurrentIndexMessageOverall);
			mCurrentContact = mMessageManagement.getContact(mCurrentMessage.getAddress());

			// A known contact gets the menu with view and delete-contact items; an unknown address
			// gets the add-contact menu and its number as the title.
			if (mCurrentContact != null && mCurrentContact.isExist()) { // is contact
				menu.setHeaderTitle(mCurrentContact.getName());
				this.getMenuInflater().inflate(R.menu.menu_overall_message_delete_contact, menu);
			} else { // not contact
				menu.setHeaderTitle(mCurrentMessage.getAddress());
				this.getMenuInflater().inflate(R.menu.menu_overall_message_add_contact, menu);
			}
			break;

		default:
			break;
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_overall_call_contact:
			ContactManagement.callContactSystem(mActivity, mCurrentMessage.getAddress());
			break;

		case R.id.menu_overall_add_contact:
			ContactManagement.addContactSystem(mActivity, mCurrentMessage.getAddress());
			break;

		case R.id.menu_overall_view_contact:
			ContactManagement.viewContactSystem(mActivity, mCurrentContact.getId());
			break;

		// Delete and spam open confirmation dialogs; nothing changes until OK is pressed.
		case R.id.menu_overall_delete:
			deleteMessages();
			break;

		case R.id.menu_overall_spam_contact:
			addSpamContact();
			break;

		default:
			break;
		}

		// Handled items still fall through to the superclass, and its return value is passed back.
		return super.onContextItemSelected(item);
	}

	/**
	 * Lets code outside this class check whether the inbox is in front.
	 */
	public static boolean isRunning() {
		return misRunningActivity;
	}

	/**
	 * Redraws at once only while the screen is in front and loaded. Otherwise the redraw is left
	 * to onStart, which acts on the stored update-UI flag, or to the first load.
	 */
	public static void requestUpdateUI() {
		Util.LOG("Main: requestUpdateUI");
		if (misRunningActivity && sInstance.mDrawerLayout != null) {
			sInstance.chooseSlideMenu(sInstance.mLevelEncryptIndex);
		}

	}

	public static void setMenuEncryptLevel(int level) {
		// Same as the two-argument form with SMS shown.
		setMenuEncryptLevel(level, false);
	}

	public static void setMenuEncryptLevel(int level, boolean hideSMS) {
		// Only stores the values and does not redraw; the next chooseSlideMenu or requestUpdateUI
		// call uses them.
		sInstance.mLevelEncryptIndex = level;
		sInstance.mHideSMS = hideSMS;
	}

	/**
	 * Runs on the calling thread and queries the message store synchronously before refreshing the
	 * list.
	 */
	private void loadAndDisplayOverallMessages() {
		mOverallMessagesThread = mMessageManagement.getOverallMessages(mLevelEncryptIndex);
		displayOverallMessages();
	}

	// get messages from database sqlite and show to the user
	private void threadLoadingFirstTime() {

		// Storage setup, the contact load and notification clearing all run on this thread; the UI
		// is touched only after the handler message arrives.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// init data
				MessageManagement.init(mActivity);
				// Assigned on this thread; UI code reads it only after THREAD_LOADING has been
				// handled.
				mMessageManagement = MessageManagement.getInstance();

				// get overall message
				if (mMessageManagement.getOverallMessages(mLevelEncryptIndex).size() == 0) {
					mMessageManagement.updateIcon();
				}

				// get all contacts
				ContactManagement.getAllContact(mActivity);

				// Clears the notifications this app has posted, before the inbox is shown.
				disableNotification();
				Util.updateIcon(mActivity);

				// set handler
				android.os.Message msg = mHandlerThread.obtainMessage();
				// arg1 carries the step code that the handler's switch tests.
				msg.arg1 = Defines.THREAD_LOADING;
				mHandlerThread.sendMessage(msg);

			}
		});

		thread.start();
	}


	private void getFormWidgets() {

		// changeLanguage calls this again after setContentView, so these references always point
		// into the current layout.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuSlideBar = (LinearLayout) findViewById(R.id.menuSlideBar);
		mLvSlideMenu = (ListView) findViewById(R.id.lvMenu);

		mTextViewNumberUnread = (TextView) findViewById(R.id.text_number_unread);
		mTextViewNumberConversation = (TextView) findViewById(R.id.textView_number_conversation);

		mSlideBarIconChoose = (ImageView) findViewById(R.id.slide_bar_icon_choose);
		mImageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
		mSlideBarTextChoose = (TextView) findViewById(R.id.slide_bar_text_choose);

		mTextViewInboxType = (TextView) findViewById(R.id.textViewInboxType);

		btnNewMessage = (Button) findViewById(R.id.btn_new_message);
		btnOpenSlidebar = (Button) findViewById(R.id.btn_open_slide_bar);

		mLvMessageList = (ListView) findViewById(R.id.lvMessageList);

		// progress
		mProgress = new ProgressDialog(mActivity);
		mProgress.setMessage(getString(R.string.waiting));
		mProgress.setCancelable(false);
	}

	private void addEventsForWidgets() {

		// slide bar menu item click
		mLvSlideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Util.LOG("Choose position: " + position);
				// Picking any drawer item shows the SMS again before the chosen function runs.
				mHideSMS = false;
				closeSlideBarMenu();
				chooseFunction_SlideBar(position);
			}
		});


		mLvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the row so this click and any later context-menu action refer to the
				// same message.
				mCurrentIndexMessageOverall = position;
				mCurrentMessage = mOverallMessages.get(mCurrentIndexMessageOverall);

				// open conversation activity
				Intent intent = new Intent(MainActivity.this, ConversationActivity.class);
				Bundle bundle = new Bundle();
				// The message travels as a Serializable inside a bundle under PASS_DATA_SMS, with
				// a marker saying the conversation was opened from the main screen.
				bundle.putSerializable(Defines.PASS_BUNDLE, mCurrentMessage);
				intent.putExtra(Defines.PASS_DATA_FROM, Defines.CONVERSATION_FROM_MAIN_ACTIVITY);
				intent.putExtra(Defines.PASS_DATA_SMS, bundle);
				startActivity(intent);
			}
		});

		// long click
		mLvMessageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mCurrentIndexMessageOverall = position;
				// Returning false leaves the long press unhandled, so the context menu registered
				// below opens after the index is set.
				return false;
			}
		});

		// setup context menu
		registerForContextMenu(mLvMessageList);

		// add new button
		btnNewMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.LOG("btnNewMessage");
				Intent intent = new Intent(MainActivity.this, NewMessageActivity.class);
				// A new message starts in the inbox level that is currently shown.
				intent.putExtra(Defines.PASS_DATA_LEVEL, mLevelEncryptIndex);
				startActivity(intent);
			}
		});

		// open slide bar
		btnOpenSlidebar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.LOG("btnOpenSlidebar");
				openSlideBarMenu();

			}
		});
	}

	private void setFormWidgets() {

		// overall messages
		mOverallMessages = new ArrayList<>();
		mArrayAdapter_overallMessage = new ArrayAdapter_OverallMessage(mActivity,
				R.layout.item_message_overall, mOverallMessages);
		mLvMessageList.setAdapter(mArrayAdapter_overallMessage);

		// First full draw of the list, counters, title and drawer.
		chooseSlideMenu(mLevelEncryptIndex);

	}


	private void displayOverallMessages() {

		// When SMS are hidden the list keeps its old contents and only the count text is changed
		// to 0.
		if (!mHideSMS) {
			if (mOverallMessages == null) {
				mOverallMessages = new ArrayList<>();
			}
			// Cleared and refilled in place because the adapter holds this list object.
			mOverallMessages.clear();

			for (Message sms : mOverallMessagesThread) {
				mOverallMessages.add(sms);
			}

			// Null before setFormWidgets has bound the adapter.
			if (mArrayAdapter_overallMessage != null) {
				mArrayAdapter_overallMessage.notifyDataSetChanged();
			}

			// conversation
			int num_conversation = mOverallMessages.size();

			// The singular string is used for 0 or 1 conversations and the plural from 2 upward,
			// e.g. 5 gives "5" plus the plural text.
			if (num_conversation <= 1) {
				mTextViewNumberConversation.setText(num_conversation + " " + getString(R.string.main_conversation));

			} else {
				mTextViewNumberConversation.setText(num_conversation + " " + mActivity.getString(R.string.main_conversations));
			}
		} else {
			mTextViewNumberConversation.setText("0" + " " + getString(R.string.main_conversation));
		}

	}

	/**
	 * Redraws the whole screen for a level: it stores the level, reloads the conversations on the
	 * calling thread, picks the drawer strings, icons and title for that level, reads the unread
	 * counts and rebuilds the drawer adapter.
	 */
	private void chooseSlideMenu(int levelEncryptIndex) {
		int number_message_unread;
		// One unread count per level, indexed 0 to 2, handed to the drawer adapter.
		int[] message_unreads_of_levels = new int[3];
		// The defaults match level 0, so a level outside 0 to 2 draws the common menu and title
		// while the stored level keeps its value.
		int title_icon = R.drawable.icon_common_sms;
		int title_string = R.string.inbox_common_message;
		String[] slideBarMenuString = getResources().getStringArray(R.array.slide_bar_menu_common_message);
		int[] slideBarMenuIcon = ResourceManagement.sIcon_slide_bar_menu_common_message;

		mLevelEncryptIndex = levelEncryptIndex;

		// update menu slide
		loadAndDisplayOverallMessages();

		switch (mLevelEncryptIndex) {
		case 0:
			slideBarMenuString = getResources().getStringArray(R.array.slide_bar_menu_common_message);
			slideBarMenuIcon = ResourceManagement.sIcon_slide_bar_menu_common_message;

			title_icon = R.drawable.icon_common_sms;
			title_string = R.string.inbox_common_message;
			break;

		case 1:
			slideBarMenuString = getResources().getStringArray(R.array.slide_bar_menu_security_message);
			slideBarMenuIcon = ResourceManagement.sIcon_slide_bar_menu_security_message;

			title_icon = R.drawable.icon_encrypt1;
			title_string = R.string.inbox_security_message;
			break;

		case 2:
			slideBarMenuString = getResources().getStringArray(R.array.slide_bar_menu_important_message);
			slideBarMenuIcon = ResourceManagement.sIcon_slide_bar_menu_important_message;

			title_icon = R.drawable.icon_encrypt2;
			title_string = R.string.inbox_important_message;
			break;

		default:
			break;
		}

		// set number unread messages
		RMS rms = RMS.getInstance();
		// The count for the level shown, e.g. 3 becomes "(3)" and 0 becomes an empty label.
		number_message_unread = rms.getUnreadMessageNumber(mLevelEncryptIndex);
		message_unreads_of_levels[0] = rms.getUnreadMessageEncrypNone();
		message_unreads_of_levels[1] = rms.getUnreadMessageEncryptLevel1();
		message_unreads_of_levels[2] = rms.getUnreadMessageEncryptLevel2();

		if (mHideSMS) {
			mTextViewNumberUnread.setText("");
		} else {
			mTextViewNumberUnread.setText(number_message_unread != 0 ?
					("(" + number_message_unread + ")") : "");
		}


		// change icon
		mSlideBarIconChoose.setBackgroundResource(title_icon);
		mSlideBarTextChoose.setText(getString(title_string));

		mImageViewIcon.setImageResource(title_icon);

		// title inbox type
		mTextViewInboxType.setText(getString(title_string));


		// slide bar
		mArrayAdapter_slideMenu = new ArrayAdapter_SlideMenu(
				mActivity,
				R.layout.item_slide_bar,
				slideBarMenuString,
				slideBarMenuIcon,
				message_unreads_of_levels,
				mLevelEncryptIndex
		);
		mLvSlideMenu.setAdapter(mArrayAdapter_slideMenu);

	}


	private void closeSlideBarMenu() {
		// Needs the drawer views, so it is only reachable after the first load.
		mDrawerLayout.closeDrawer(mMenuSlideBar);
	}

	private void openSlideBarMenu() {
		// Opens the drawer only when it is closed.
		if (!mDrawerLayout.isDrawerOpen(mMenuSlideBar)) {
			mDrawerLayout.openDrawer(mMenuSlideBar);
		}
	}

	/**
	 * What a position means depends on the level: the common inbox uses the MENU1_ constants, the
	 * other two use MENU_ constants. Moving up to a higher level goes through openSignIn, while
	 * moving down calls chooseSlideMenu directly.
	 */
	private void chooseFunction_SlideBar(int position) {

		if (mLevelEncryptIndex == 0) { // common inbox
			switch (position) {
			case Defines.MENU_SECURITY_MESSAGE: // security
				openSignIn(1);
				break;

			case Defines.MENU1_SPAM_MESAGE: // spam message
				goToSpamMessage();
				break;

			case Defines.MENU1_BLOCKED_CONTACT_CONTENT: // spam filter
				goToSpamFilter();
				break;

			case Defines.MENU1_LANGUAGE:
				chooseLanguage();
				break;

			case Defines.MENU1_SHARE_FACEBOOK: // Share Facebook
				openShareFacebook();
				break;

			case Defines.MENU1_RATING: // Rating
				openRating();
				break;

			case Defines.MENU1_SETTING: // Setting
				openSetting();
				break;

			case Defines.MENU1_REMOVE_ADS: // Version
				openToCopyRightVersion();
				break;

			default:
				break;
			}
		} else if (mLevelEncryptIndex == 1) { // security inbox
			switch (position) {
			// In the security inbox, position 0 leads to the sign-in check for the important
			// inbox.
			case 0: // important
				openSignIn(2);
				break;

			case Defines.MENU_COMMON_MESSAGE: // common
				chooseSlideMenu(0);
				break;

			case Defines.MENU_SPAM_MESAGE: // spam message
				goToSpamMessage();
				break;

			case Defines.MENU_BLOCKED_CONTACT_CONTENT: // spam filter
				goToSpamFilter();
				break;

			case Defines.MENU_LANGUAGE:
				chooseLanguage();
				break;

			case Defines.MENU_SHARE_FACEBOOK: // Share Facebook
				openShareFacebook();
				break;

			case Defines.MENU_RATING: // Rating
				openRating();
				break;

			case Defines.MENU_SETTING: // Settings
				openSetting();
				break;

			case Defines.MENU_REMOVE_ADS: // Version
				openToCopyRightVersion();
				break;

			default:
				break;
			}
		} else if (mLevelEncryptIndex == 2) { // important inbox
			switch (position) {
			case Defines.MENU_SECURITY_MESSAGE: // security
				chooseSlideMenu(1);
				break;

			case Defines.MENU_COMMON_MESSAGE: // common
				chooseSlideMenu(0);
				break;

			case Defines.MENU_SPAM_MESAGE: // spam message
				goToSpamMessage();
				break;

			case Defines.MENU_BLOCKED_CONTACT_CONTENT: // spam filter
				goToSpamFilter();
				break;
			case Defines.MENU_LANGUAGE:
				chooseLanguage();
				break;
			case Defines.MENU_SHARE_FACEBOOK: // Share Facebook
				openShareFacebook();
				break;

			case Defines.MENU_RATING: // Rating
				openRating();
				break;

			case Defines.MENU_SETTING: // Settings
				openSetting();
				break;

			case Defines.MENU_REMOVE_ADS: // Version
				openToCopyRightVersion();
				break;

			default:
				break;
			}
		}
	}


	// delete messages
	private void deleteMessages() {
		// pop up
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle(R.string.menu_overall_message_delete);
		dialog.setMessage(R.string.pop_up_overall_message_delete_message);

		// set listener
		// positive
		dialog.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// background
				mMessageManagement.deleteMessages(mCurrentMessage.getAddress());

				// update unread message
				if (!mCurrentMessage.isRead()) {
					// The unread counter of the message's own level is decremented once when the
					// selected message is unread.
					RMS.getInstance().saveDecreaseUnreadMessage(mCurrentMessage.getLevelEncrypt());
				}

				// update for now
				chooseSlideMenu(mLevelEncryptIndex);
			}
		});

		// negative
		dialog.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// show
		dialog.create().show();
	}


	private void addSpamContact() {

		// pop up
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle(R.string.spam_contact);
		dialog.setMessage(R.string.confirm_add_spam_contact);

		// set listener
		// positive
		dialog.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// add spam
				SpamContent spamContent = new SpamContent(mCurrentMessage.getAddress(),
						true);
				mMessageManagement.addSpamContent(spamContent);

			}
		});

		// negative
		dialog.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// show
		dialog.create().show();
	}


	private void disableNotification() {
		// Cancels every notification this app has shown; called from the loader thread.
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancelAll();
	}

	// signed in already or not
	private void openSignIn(int nexLevel) {
		// Level 1 uses the level-1 sign-in data; any other value uses the level-2 data.
		RMS rms = RMS.getInstance();

		// are you login or not?
		boolean isStayedSignIn;
		String savePass;

		if (nexLevel == 1) {
			isStayedSignIn = rms.isStayedSignIn1();
			savePass = rms.getSavePasswordLevel1();
		} else {
			isStayedSignIn = rms.isStayedSignIn2();
			savePass = rms.getSavePasswordLevel2();
		}

		// The sign-in screen is skipped only when stay-signed-in is on and a non-empty password is
		// saved; otherwise SignInActivity is opened with the target level.
		if (isStayedSignIn && !savePass.equals("")) {
			chooseSlideMenu(nexLevel);

		} else {
			Intent intent = new Intent(this, SignInActivity.class);
			intent.putExtra(Defines.PASS_DATA_LEVEL, nexLevel);
			startActivity(intent);
		}
	}

	private void openSetting() {
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra(Defines.PASS_DATA_LEVEL, mLevelEncryptIndex);
		startActivity(intent);
	}

	// open rating to google play
	private void openRating() {

		// Connectivity is checked first; without it only a toast is shown.
		if (Internet.isInternetAvailable(this)) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Defines.PLAY_STORE_URL));
			startActivity(browserIntent);

		} else {
			Util.showToastMessage(mActivity, R.string.internet_no_internet);
		}
	}

	// share Facebook
	private void openShareFacebook() {
		if (Internet.isInternetAvailable(this)) {
			// Only the store link is passed; the other two share arguments are empty strings.
			Facebook.share("", "", Defines.PLAY_STORE_URL);
		} else {
			Util.showToastMessage(mActivity, R.string.internet_no_internet);
		}
	}

	// Open choose language
	private void chooseLanguage() {

		// pop up
		AlertDialog.Builder singleChoose = new AlertDialog.Builder(this);
		singleChoose.setTitle(R.string.select_language).setItems(R.array.language_array, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed first, then the chosen index is mapped to a language
				// code.
				dialog.dismiss();
				String newLanguage = "";
				switch (which) {
				case Device.LANGUAGE_VALUE_VI:
					newLanguage = Device.LANGUAGE_VI;
					break;

				case Device.LANGUAGE_VALUE_EN:
					newLanguage = Device.LANGUAGE_EN;
					break;

				default:
					break;
				}
				// Picking the language already in use does nothing; otherwise the new code is
				// saved and the screen is rebuilt.
				if (!newLanguage.equals(RMS.getInstance().getLanguage())) {
					// save new language
					RMS.getInstance().saveLanguage(newLanguage);

					changeLanguage();
				}

			}
		});
		singleChoose.show();
	}

	private void changeLanguage() {

		// change code
		Device.setLanguage(mActivity, RMS.getInstance().getLanguage());

		// change interface
		setContentView(R.layout.activity_main);
		getFormWidgets();
		addEventsForWidgets();
		setFormWidgets();
	}

	// Loading
	private void displaySplash() {

		// The splash is part of the main layout; closeSplash hides it once loading ends.
		mlayoutSplash = (RelativeLayout) findViewById(R.id.layout_splash);

		// version
		TextView version = (TextView) findViewById(R.id.textViewVersion);
		// Shows the version label followed by a fixed number.
		version.setText(getString(R.string.version) + " 4.0");

		// show
		mlayoutSplash.setVisibility(View.VISIBLE);
	}

	// Tutorial
	private RelativeLayout mLayoutTutorial;
	private TextView mTextViewTutorialTitle;
	private TextView mTextViewTutorialContent;
	private Button mbtnNext;
	private Button mbtnBack;

	private void displayTutorial() {
		// Built only once; while mLayoutTutorial is non-null, later calls change nothing.
		if (mLayoutTutorial == null) {
			// The first page is also the background chosen just below.
			mTurorialStep = 1;
			mLayoutTutorial = (RelativeLayout) findViewById(R.id.layout_tutorial);
			mLayoutTutorial.setBackgroundResource(RMS.getInstance().getLanguage().equals(Device.LANGUAGE_EN) ?
					R.drawable.tu_1 : R.drawable.tu_1_vi);
			mLayoutTutorial.setVisibility(View.VISIBLE);
			mTextViewTutorialTitle = (TextView) findViewById(R.id.textViewTitle);
			mTextViewTutorialContent = (TextView) findViewById(R.id.textViewContent);
			mbtnNext = (Button) findViewById(R.id.btnNext);
			mbtnBack = (Button) findViewById(R.id.btnBack);
			// disable back button
			mbtnBack.setVisibility(View.INVISIBLE);

			// event to tutorial
			mbtnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Back is hidden again at page 1, so the page cannot go below 1.
					mTurorialStep--;

					// check button back
					if (mTurorialStep == 1) {
						mbtnBack.setVisibility(View.INVISIBLE);
					}

					// check button next
					mbtnNext.setText(getString(R.string.next));

					// change context tutorial
					tutorialChangeValue(mTurorialStep);
				}
			});

			mbtnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Next moves forward and always shows Back. At page 6 its label becomes the
					// finish text, and pressing it then gives page 7, which closes the tutorial.
					mTurorialStep++;

					// show back button
					mbtnBack.setVisibility(View.VISIBLE);

					// check button next
					if (mTurorialStep == 6) {
						mbtnNext.setText(getString(R.string.finish));
					} else {
						mbtnNext.setText(getString(R.string.next));
					}

					// change context tutorial
					tutorialChangeValue(mTurorialStep);
				}
			});

		}
	}

	private void tutorialChangeValue(int index) {
		// English picks the plain images; any other stored language picks the _vi images.
		boolean isEnglish = RMS.getInstance().getLanguage().equals(Device.LANGUAGE_EN);

		switch (index) {
		case 1:
			mLayoutTutorial.setBackgroundResource(isEnglish ?
					R.drawable.tu_1 : R.drawable.tu_1_vi);
			mTextViewTutorialTitle.setText(getString(R.string.tu_title_1));
			mTextViewTutorialContent.setText(getString(R.string.tu_content_1));
			break;

		case 2:
			mLayoutTutorial.setBackgroundResource(isEnglish ?
					R.drawable.tu_2: R.drawable.tu_2_vi);
			mTextViewTutorialTitle.setText(getString(R.string.tu_title_2));
			mTextViewTutorialContent.setText(getString(R.string.tu_content_2));
			break;

		case 3:
			mLayoutTutorial.setBackgroundResource(isEnglish ?
					R.drawable.tu_3 : R.drawable.tu_3_vi);
			mTextViewTutorialTitle.setText(getString(R.string.tu_title_3));
			mTextViewTutorialContent.setText(getString(R.string.tu_content_3));
			break;

		case 4:
			mLayoutTutorial.setBackgroundResource(isEnglish ?
					R.drawable.tu_4 : R.drawable.tu_4_vi);
			mTextViewTutorialTitle.setText(getString(R.string.tu_title_4));
			mTextViewTutorialContent.setText(getString(R.string.tu_content_4));
			break;

		case 5:
			mLayoutTutorial.setBackgroundResource(isEnglish ?
					R.drawable.tu_5 : R.drawable.tu_5_vi);
			mTextViewTutorialTitle.setText(getString(R.string.tu_title_5));
			mTextViewTutorialContent.setText(getString(R.string.tu_content_5));
			break;

		case 6:
			mLayoutTutorial.setBackgroundResource(isEnglish ?
					R.drawable.tu_6 : R.drawable.tu_6_vi);
			mTextViewTutorialTitle.setText(getString(R.string.tu_title_6));
			mTextViewTutorialContent.setText(getString(R.string.tu_content_6));
			break;

		// Page 7 hides the layout and clears the stored flag, so the tutorial is not shown on
		// later launches.
		case 7:
			// hide tutorial
			mLayoutTutorial.setVisibility(View.INVISIBLE);

			// save data
			RMS.getInstance().saveTutorial(false);
			break;

		default:
			break;
		}
	}


	// close splash layout
	private void closeSplash() {
		// hide
		mlayoutSplash.setVisibility(View.INVISIBLE);
	}

	// Require register default for API >= 19
	private void requireRegisterDefaultApp() {
		// The default-SMS-app check applies from API 19 (KitKat), where these Telephony calls
		// exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String packageName = getPackageName();
			// the default package may be null when no default SMS app is set
			if (!packageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
				// Asks the system to make this app the default SMS app; this runs after each first
				// load while it is not the default.
				Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
				intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
				startActivity(intent);
			}
		}
	}

	// go to spam message
	private void goToSpamMessage() {
		Intent intent = new Intent(this, SpamMessageActivity.class);
		startActivity(intent);
	}

	// go to spam filter
	private void goToSpamFilter() {
		Intent intent = new Intent(this, SpamContentActivity.class);
		startActivity(intent);
	}

	// generates random keys and writes them to the log
	private void randomKey() {
		// Prints three keys of MESSAGE_ASCII_LENGTH characters and then three of
		// MESSAGE_UCS2_LENGTH characters. Each character is taken from the Character table at an
		// index drawn by SecureRandom below getASCIILenth().
		Random rand = new SecureRandom();
		int number_char = Defines.MESSAGE_ASCII_LENGTH;
		int number_key = 3;

		for (int i = 0; i < number_key; i++) {
			String randStr = "";
			for (int j = 0; j < number_char; j++) {
				randStr += Character.getChar(rand.nextInt(Character.getASCIILenth()));
			}

			Util.LOG(randStr);

		}

		number_char = Defines.MESSAGE_UCS2_LENGTH;
		for (int i = 0; i < number_key; i++) {
			String randStr = "";
			for (int j = 0; j < number_char; j++) {
				randStr += Character.getChar(rand.nextInt(Character.getASCIILenth()));
			}
			Util.LOG(randStr);
		}
	}

	private void setInstallTime() {
		RMS rms = RMS.getInstance();

		// Runs only on the first launch: it bumps the launch count and saves today's date in
		// dd-MM-yyyy form as the install date.
		if (rms.isFirstLaunchApp()) {
			// set number launch app to 1
			rms.increaseNumberOfLaunchApp();

			// set time to today
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Calendar c = Calendar.getInstance();
			String time = sdf.format(c.getTime());
			rms.saveInstallTime(time);
		}
	}

	// check remain days and date to use
	private void checkRemainTrialDate() {
		// Works in whole days: today, the last open day and the install day are all formatted or
		// parsed with dd-MM-yyyy.
		RMS rms = RMS.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Calendar c = Calendar.getInstance();
		String openTime = sdf.format(c.getTime());

		if (!rms.isFirstLaunchApp()) {

			sdf = new SimpleDateFormat("dd-MM-yyyy");
			// A stored date that fails to parse is only logged, and no dialog is shown.
			try {
				// latest open time of user
				Date lastOpen = sdf.parse(rms.getOpenTime());

				// new open time
				Date now = sdf.parse(openTime);

				// install time
				Date installTime = sdf.parse(rms.getInstallTime());

				// calculate remain days
				long remainWillUse = 30L -
						(now.getTime() - installTime.getTime()) / (1000 * 60 * 60 * 24);
				Util.LOG("remainWillUse " + remainWillUse);

				// A date earlier than the last stored open day leads to the blocking dialog,
				// before any expiry check.
				if (now.getTime() < lastOpen.getTime()) { // hacking

					Util.LOG("hack");
					showHacking();
				} else {

					// Zero or fewer days left, e.g. 31 days after install gives -1, shows the
					// expiry dialog.
					if (remainWillUse <= 0) {

						Util.LOG("expired");
						showExpiredDate();
					} else {

						// The remaining-days dialog appears at most once a day, because the last
						// open day is saved only after at least one full day, e.g. reopening on
						// the same day shows nothing.
						if ((now.getTime() - lastOpen.getTime()) >= (1000 * 60 * 60 * 24)) { // 1 day from a time to another time
							// save new open time
							rms.saveOpenTime(openTime);

							// show basic info to user
							showRemainTrialDate((int) remainWillUse);
						}
					}
				}

			} catch (ParseException e) {
				Util.LOG(e.toString());
			}

		} else {
			// set number launch app to 1
			rms.increaseNumberOfLaunchApp();

			// On the first launch today is stored as both the install day and the last open day.
			rms.saveInstallTime(openTime);
			rms.saveOpenTime(openTime);
		}
	}

	// alert dialog hacking
	private void showHacking() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		// Cannot be dismissed with back; both buttons finish the activity, and buy first opens the
		// store page.
		dialog.setTitle(R.string.hack);
		dialog.setMessage(R.string.inform_hacking);

		// set unable back press button
		dialog.setCancelable(false);

		// convert to copyright version
		dialog.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openToCopyRightVersion();
				finish();
			}
		});

		// exit
		dialog.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		dialog.create().show();
	}

	// expired date
	private void showExpiredDate() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		// Same structure as the dialog above, titled with 0 days.
		dialog.setTitle(getString(R.string.trial) + " 0 " + getString(R.string.day));
		dialog.setMessage(R.string.inform_expired_date);

		// set unable back press button
		dialog.setCancelable(false);

		// convert to copyright version
		dialog.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openToCopyRightVersion();
				finish();
			}
		});

		// exit
		dialog.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		dialog.create().show();
	}

	// remaining trial days
	private void showRemainTrialDate(int remainDate) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		// The plural word is used only above 10, e.g. 20 shows "days" and 5 shows "day".
		dialog.setTitle(getString(R.string.trial) + " " + remainDate + " " + (remainDate > 10 ?
				getString(R.string.days) : getString(R.string.day)));
		dialog.setMessage(R.string.inform_remain_date);

		// set unable back press button
		dialog.setCancelable(false);

		// convert to copyright version
		dialog.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openToCopyRightVersion();
			}
		});

		// later
		dialog.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {

			// Empty handler: the dialog closes and nothing else happens.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dialog.create().show();
	}

	// open copyright version
	private void openToCopyRightVersion() {

		// Opens a store page by URL when online; offline it shows a toast and finishes this
		// activity, so a drawer tap made without a connection closes the inbox.
		if (Internet.isInternetAvailable(this)) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.jalroren.smessaging"));
			startActivity(browserIntent);
		} else {
			Util.showToastMessage(mActivity, R.string.internet_no_internet);
			finish();
		}
	}
}
