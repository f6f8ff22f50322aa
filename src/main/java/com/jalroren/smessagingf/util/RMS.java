/*
 * Holds the app's settings in memory as one shared instance backed by a SharedPreferences file
 * named "RMS". init loads the file once. The getters read memory; set methods change only memory,
 * and save methods also call save, which writes every stored field at once. Because save writes
 * everything, a save call also stores any earlier set changes that are still pending.
 */
package com.jalroren.smessagingf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings over SharedPreferences. A set call changes a value in memory until save();
 * a save call changes it and stores everything at once. Levels are 0 common, 1 security and 2
 * important.
 */
public class RMS {
	/**
	 * Created on first getInstance, and kept for the life of the process.
	 */
	private static RMS sInstance = null;

	/**
	 * The application context is kept, so no activity is held by the singleton.
	 */
	private Context mContext;
	private SharedPreferences mPreferences;

	private String mLanguage;
	private boolean mTutorial;
	private boolean mUpdateUI;
	private int[] mUnreadMessages = new int[3];
	private boolean[] mSounds = new boolean[3];
	private boolean[] mVibrates = new boolean[3];
	private String mPasswordLevel1;
	private String mPasswordLevel2;
	private String mSavePasswordLevel1;
	private String mSavePasswordLevel2;
	private boolean mStayedSignIn1;
	private boolean mStayedSignIn2;
	private int mNumberOfLaunchApp;
	private String mInstallTime;
	private String mOpenTime;

	public static RMS getInstance() {
		if (sInstance == null) {
			sInstance = new RMS();
		}
		return sInstance;
	}

	/**
	 * Takes the preferences and loads them the first time, so the values are readable right after.
	 */
	public void init(Context context) {
		// Only the first init loads. Later calls keep the values in memory, including changes from
		// set methods that have not been saved.
		if (mPreferences == null) {
			mContext = context.getApplicationContext();
			mPreferences = mContext.getSharedPreferences("RMS", Context.MODE_PRIVATE);
			load();
		}
	}

	/**
	 * Replaces every value in memory, so unsaved set changes are lost. Defaults: sound, vibrate
	 * and tutorial on; passwords, saved passwords and times empty; unread counts and launch count
	 * 0.
	 */
	public void load() {
		mLanguage = mPreferences.getString("language", Device.LANGUAGE_NONE);
		mTutorial = mPreferences.getBoolean("tutorial", true);
		// A redraw request holds only for the screens of this run, so a load starts without one.
		mUpdateUI = false;
		for (int level = 0; level < 3; level++) {
			// Per-level keys are the name plus the level, for example "unread0" to "unread2".
			mUnreadMessages[level] = mPreferences.getInt("unread" + level, 0);
			mSounds[level] = mPreferences.getBoolean("sound" + level, true);
			mVibrates[level] = mPreferences.getBoolean("vibrate" + level, true);
		}
		mPasswordLevel1 = mPreferences.getString("password1", "");
		mPasswordLevel2 = mPreferences.getString("password2", "");
		mSavePasswordLevel1 = mPreferences.getString("savePassword1", "");
		mSavePasswordLevel2 = mPreferences.getString("savePassword2", "");
		mStayedSignIn1 = mPreferences.getBoolean("stayedSignIn1", false);
		mStayedSignIn2 = mPreferences.getBoolean("stayedSignIn2", false);
		mNumberOfLaunchApp = mPreferences.getInt("numberOfLaunchApp", 0);
		mInstallTime = mPreferences.getString("installTime", "");
		mOpenTime = mPreferences.getString("openTime", "");
	}

	/**
	 * Writes every field except mUpdateUI, which stays in memory only.
	 */
	public void save() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("language", mLanguage);
		editor.putBoolean("tutorial", mTutorial);
		for (int level = 0; level < 3; level++) {
			editor.putInt("unread" + level, mUnreadMessages[level]);
			editor.putBoolean("sound" + level, mSounds[level]);
			editor.putBoolean("vibrate" + level, mVibrates[level]);
		}
		editor.putString("password1", mPasswordLevel1);
		editor.putString("password2", mPasswordLevel2);
		editor.putString("savePassword1", mSavePasswordLevel1);
		editor.putString("savePassword2", mSavePasswordLevel2);
		editor.putBoolean("stayedSignIn1", mStayedSignIn1);
		editor.putBoolean("stayedSignIn2", mStayedSignIn2);
		editor.putInt("numberOfLaunchApp", mNumberOfLaunchApp);
		editor.putString("installTime", mInstallTime);
		editor.putString("openTime", mOpenTime);
		// apply returns without waiting for the disk write. The values in memory are already
		// current for every reader.
		editor.apply();
	}

	// Language
	public String getLanguage() {
		return mLanguage;
	}

	public void saveLanguage(String language) {
		mLanguage = language;
		save();
	}

	// Tutorial
	public boolean isTutorial() {
		return mTutorial;
	}

	public void saveTutorial(boolean tutorial) {
		mTutorial = tutorial;
		save();
	}

	// Update UI
	public boolean isUpdateUI() {
		return mUpdateUI;
	}

	public void setUpdateUI(boolean updateUI) {
		mUpdateUI = updateUI;
	}

	/**
	 * The flag itself is not stored, so this differs from setUpdateUI only by also storing other
	 * pending changes.
	 */
	public void saveUpdateUI(boolean updateUI) {
		mUpdateUI = updateUI;
		save();
	}

	// Unread messages: every stored change also updates the count on the app icon.
	public int getUnreadMessageNumber(int level) {
		// Level must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
		return mUnreadMessages[level];
	}

	public int getUnreadMessageEncrypNone() {
		return mUnreadMessages[0];
	}

	public int getUnreadMessageEncryptLevel1() {
		return mUnreadMessages[1];
	}

	public int getUnreadMessageEncryptLevel2() {
		return mUnreadMessages[2];
	}

	public void saveUnreadMessageEncryptNone(int number) {
		saveUnreadMessage(0, number);
	}

	public void saveUnreadMessageEncryptLevel1(int number) {
		saveUnreadMessage(1, number);
	}

	public void saveUnreadMessageEncryptLevel2(int number) {
		saveUnreadMessage(2, number);
	}

	public void saveIncreaseUnreadMessage(int level) {
		saveUnreadMessage(level, mUnreadMessages[level] + 1);
	}

	public void saveDecreaseUnreadMessage(int level) {
		// Clamped at 0: decreasing a count of 0 stores 0 again.
		saveUnreadMessage(level, Math.max(0, mUnreadMessages[level] - 1));
	}

	/**
	 * The count is set and stored before the icon is updated.
	 */
	private void saveUnreadMessage(int level, int number) {
		mUnreadMessages[level] = number;
		save();
		// Uses the context set in init, so init must have run before any unread count is saved.
		Util.updateIcon(mContext);
	}

	// Passwords
	public String getPasswordLevel1() {
		return mPasswordLevel1;
	}

	/**
	 * Stored only by a later save, as are the other password and stay-signed-in setters.
	 */
	public void setPasswordLevel1(String password) {
		mPasswordLevel1 = password;
	}

	public String getPasswordLevel2() {
		return mPasswordLevel2;
	}

	public void setPasswordLevel2(String password) {
		mPasswordLevel2 = password;
	}

	public String getSavePasswordLevel1() {
		return mSavePasswordLevel1;
	}

	public void setSavePasswordLevel1(String password) {
		mSavePasswordLevel1 = password;
	}

	public String getSavePasswordLevel2() {
		return mSavePasswordLevel2;
	}

	public void setSavePasswordLevel2(String password) {
		mSavePasswordLevel2 = password;
	}

	public boolean isStayedSignIn1() {
		return mStayedSignIn1;
	}

	public void setStayedSignIn1(boolean stayedSignIn) {
		mStayedSignIn1 = stayedSignIn;
	}

	public boolean isStayedSignIn2() {
		return mStayedSignIn2;
	}

	public void setStayedSignIn2(boolean stayedSignIn) {
		mStayedSignIn2 = stayedSignIn;
	}

	// Sounds and vibrates per level
	public boolean isSoundLevel(int level) {
		return mSounds[level];
	}

	public void setSoundLevel(int level, boolean sound) {
		mSounds[level] = sound;
	}

	public boolean isSoundLevel0() {
		return mSounds[0];
	}

	public boolean isSoundLevel1() {
		return mSounds[1];
	}

	public boolean isSoundLevel2() {
		return mSounds[2];
	}

	public boolean isVibrateLevel(int level) {
		return mVibrates[level];
	}

	public void setVibrateLevel(int level, boolean vibrate) {
		mVibrates[level] = vibrate;
	}

	public boolean isVibrateLevel0() {
		return mVibrates[0];
	}

	public boolean isVibrateLevel1() {
		return mVibrates[1];
	}

	public boolean isVibrateLevel2() {
		return mVibrates[2];
	}

	// Launches, install and open time
	public boolean isFirstLaunchApp() {
		// True until increaseNumberOfLaunchApp has run once, because the stored count defaults to
		// 0.
		return mNumberOfLaunchApp == 0;
	}

	public void increaseNumberOfLaunchApp() {
		// Saved at once, so the count survives even if no other save follows.
		mNumberOfLaunchApp++;
		save();
	}

	public String getInstallTime() {
		return mInstallTime;
	}

	public void saveInstallTime(String installTime) {
		mInstallTime = installTime;
		save();
	}

	public String getOpenTime() {
		return mOpenTime;
	}

	public void saveOpenTime(String openTime) {
		mOpenTime = openTime;
		save();
	}
}
