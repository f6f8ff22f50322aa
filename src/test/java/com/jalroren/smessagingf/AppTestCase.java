package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.jalroren.smessagingf.databaseHandle.operation.ContactManagement;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.util.Device;
import com.jalroren.smessagingf.util.RMS;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * A fresh phone for each test: the app's static state as at a process start, the contacts
 * stand-in, the start's permissions, and helpers that act as the user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	@Before
	public void newProcess() throws Exception {
		sFront = null;
		setStatic(RMS.class, "sInstance", null);
		setStatic(MessageManagement.class, "sInstance", null);
		setStatic(MessageManagement.class, "sActivity", null);
		setStatic(ContactManagement.class, "sContactArrayList", null);
		setStatic(Device.class, "m_currentLanguage", null);
		setStatic(MainActivity.class, "misRunningActivity", false);
		setStatic(ConversationActivity.class, "misRunningActivity", false);
		Phone.setUp();
		// Robolectric has no ringtones, so the user here has the in-app sounds off.
		app().getSharedPreferences("RMS", Context.MODE_PRIVATE).edit().putBoolean("sound0", false)
				.putBoolean("sound1", false).putBoolean("sound2", false).commit();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static Context app() {
		return Phone.app();
	}

	static MessageManagement db() {
		return new MessageManagement(app());
	}

	/** Starts the inbox as a returning user (tutorial done) and waits for its first load. */
	static MainActivity startMain() throws Exception {
		app().getSharedPreferences("RMS", Context.MODE_PRIVATE).edit().putBoolean("tutorial", false).commit();
		MainActivity main = start(MainActivity.class, null);
		Phone.waitForInbox(main);
		shadowOf(Phone.app()).clearNextStartedActivities();
		return main;
	}

	private static ActivityController<? extends Activity> sFront;

	/** Starts a screen in front; the one that was in front goes to the background. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (sFront != null && !sFront.get().isFinishing()) {
			sFront.pause().stop();
		}
		ActivityController<T> front = Robolectric.buildActivity(type, intent).setup();
		sFront = front;
		return front.get();
	}

	static ActivityController<? extends Activity> front() {
		return sFront;
	}

	/** Starts the screen the app asked for last, with its intent parceled as Android does. */
	static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T screen = start(type, Intent.CREATOR.createFromParcel(parcel));
		parcel.recycle();
		return screen;
	}

	static Intent nextStarted() {
		return shadowOf(Phone.app()).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Phone.idle();
	}

	static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(null, position, position);
		Phone.idle();
	}

	/** Long-presses a row, then picks an item of the context menu that the screen builds. */
	static void contextItem(Activity activity, int listId, int position, int itemId) {
		ListView list = (ListView) activity.findViewById(listId);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		activity.onCreateContextMenu(menu, list, null);
		MenuItem item = menu.findItem(itemId);
		assertNotNull("menu item", item);
		activity.onContextItemSelected(item);
		Phone.idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void clickDialog(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		Phone.idle();
	}

	static String dialogMessage() {
		return shadowOf((AlertDialog) dialog()).getMessage().toString();
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((android.widget.TextView) activity.findViewById(id)).setText(text);
	}

	/** Types into the text field of the dialog in front. */
	static void typeInDialog(String text) {
		editText(dialog().getWindow().getDecorView()).setText(text);
	}

	private static android.widget.EditText editText(View view) {
		if (view instanceof android.widget.EditText) {
			return (android.widget.EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			android.widget.EditText field = editText(((ViewGroup) view).getChildAt(i));
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
