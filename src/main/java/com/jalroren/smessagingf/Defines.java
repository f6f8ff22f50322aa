/*
 * Constants shared across the app: intent extra keys, request and result codes, indices for menus,
 * tutorial steps and settings, date patterns, time spans and SMS length limits. Screens that send
 * and receive intents use the same keys from here. ChangePassword reads PASS_DATA_LEVEL.
 */
package com.jalroren.smessagingf;

public class Defines
{
	// Cac phien ban
	public static final boolean TRIAL_VERSION = false;
	public static final int TRIAL_DATES = 30;
	/**
	 * Equals 86,400,000 ms, the same value as ONE_DAY_MILISECOND.
	 */
	public static final int TRIAL_REMIND_REMAIN_DATE = (1 * 24 * 60 * 60 * 1000); // 30 ngay, nhac khi con 1 ngay
	
	// Cac dinh nghia chung
	public static final String PASS_BUNDLE = "PassBundle";
	public static final String PASS_DATA_ADDRESS = "PassDataAddress";
	public static final String PASS_DATA_SMS = "PassDataSMS";
	public static final String PASS_DATA_FROM = "PassDataFrom";
	public static final String PASS_DATA_MESSAGE_ACTION = "PassDataSMSAction";
	/**
	 * Read by ChangePassword with getIntExtra and a default of 0. A value of 1 picks the level-one
	 * password, and every other value picks level two.
	 */
	public static final String PASS_DATA_LEVEL = "PassDataLevel";

	// Google Play Store
	public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.jalroren.smessagingf";
	public static final String PLAY_STORE_URL_COPYRIGHT = "https://play.google.com/store/apps/details?id=com.jalroren.smessaging";
	
	// Tutorial
	public static final int TUTORIAL_START = 0;
	public static final int TUTORIAL_FEATURES = 1;
	public static final int TUTORIAL_COMMON = 2;
	public static final int TUTORIAL_SECURITY = 3;
	public static final int TUTORIAL_IMPORTANT = 4;
	public static final int TUTORIAL_SPAM_MESSAGE = 5;
	public static final int TUTORIAL_NEW_MESSAGE = 6;
	public static final int TUTORIAL_FINISH = 7;					// Ket thuc tat ca cac tutorial.

	// Menu
	public static final int MENU_SECURITY_MESSAGE = 0;
	public static final int MENU_COMMON_MESSAGE = 1;
	public static final int MENU_SPAM_MESAGE = 2;
	public static final int MENU_BLOCKED_CONTACT_CONTENT = 3;
	public static final int MENU_LANGUAGE = 4;
	public static final int MENU_SHARE_FACEBOOK = 5;
	public static final int MENU_RATING = 6;
	public static final int MENU_SETTING = 7;
	public static final int MENU_REMOVE_ADS = 8;

	/**
	 * From the spam entry onward, each MENU1 value is one less than its MENU counterpart, for
	 * example MENU_SETTING 7 against MENU1_SETTING 6. No MENU1 constant takes the value 0.
	 */
	public static final int MENU1_SPAM_MESAGE = 1;
	public static final int MENU1_BLOCKED_CONTACT_CONTENT = 2;
	public static final int MENU1_LANGUAGE = 3;
	public static final int MENU1_SHARE_FACEBOOK = 4;
	public static final int MENU1_RATING = 5;
	public static final int MENU1_SETTING = 6;
	public static final int MENU1_REMOVE_ADS = 7;
	
	// Thread
	public static final int THREAD_LOADING = 0;							// Dang load ban tin tu he thong
	public static final int THREAD_DISPLAY_MESSAGE = 1;					// Dang hien thi ban tin

	// Contact
	public static final int REQUEST_READ_CONTACT = 100;
	public static final int REQUEST_EDIT_MESSAGE = 101;
	public static final int RESULT_EDIT_MESSAGE = 1000;
	public static final int CONVERSATION_FROM_SYSTEM_CONTACT = 0;		// Mo hop thoai tu he thong
	public static final int CONVERSATION_FROM_MAIN_ACTIVITY = 1;		// Mo hop thoai tu Main Activity
	public static final int CONVERSATION_FROM_PUSH_NOTIFICATION = 2;	// Mo hop thoai tu notification.
	public static final int CONVERSATION_FROM_NEW_MESSAGE = 3;			// Mo hop thoai tu New message
	
	// Permission
	public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 2000;
	public static final int PERMISSIONS_REQUEST_RECEIVE_SMS = 2001;
	public static final int PERMISSIONS_REQUEST_CALL_PHONE = 2002;
	
	// Settings
	public static final int SETTINGS_SOUNDS = 0;
	public static final int SETTINGS_VIBRATES = 1;
	public static final int SETTINGS_STAYED_SIGNED_IN = 2;
	public static final int SETTINGS_CHANGE_PASSWORD_SECURITY = 3;
	public static final int SETTINGS_CHANGE_PASSWORD_IMPORTANT = 4;
	public static final int SETTINGS_SYNC_CONTACT = 5;

	// Common
	public static final String DATE_AND_TIME_FORMAT = "HH:mm:ss, dd-MM-yyyy";
	public static final String DATE_FORMAT = "dd-MM-yyyy";
	public static final String TIME_FORMAT = "HH:mm:ss";
	/**
	 * Fits in an int, but day counts must be multiplied in long. For example, TRIAL_DATES 30 ×
	 * 86,400,000 = 2,592,000,000, which is above the int maximum of 2,147,483,647.
	 */
	public static final int ONE_DAY_MILISECOND = (24 * 60 * 60 * 1000); // Mot ngay tinh theo miliseconds
	/**
	 * These are single-SMS character limits: 160 for GSM 7-bit text and 70 when UCS-2 encoding is
	 * needed.
	 */
	public static final int MESSAGE_ASCII_LENGTH = 160;
	public static final int MESSAGE_UCS2_LENGTH = 70;
}
