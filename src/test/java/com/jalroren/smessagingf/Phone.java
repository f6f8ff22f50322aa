package com.jalroren.smessagingf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.view.View;

import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import device.contacts.ContactsProvider;

/**
 * What the phone around the app does in a run: its contacts, the permissions a user grants, and
 * the SMS that arrive as real GSM PDUs.
 */
public class Phone {
	/** A new phone: the contacts stand-in registered, the start's three permissions granted. */
	public static void setUp() {
		Contacts.sCursors.clear();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.CALL_PHONE, Manifest.permission.BROADCAST_SMS);
	}

	/** The contacts, keeping each cursor that they hand out to see that the app closes it. */
	public static class Contacts extends ContactsProvider {
		static final List<Cursor> sCursors = Collections.synchronizedList(new ArrayList<Cursor>());

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			sCursors.add(cursor);
			return cursor;
		}

		static int open() {
			int open = 0;
			for (Cursor cursor : sCursors.toArray(new Cursor[0])) {
				open += cursor.isClosed() ? 0 : 1;
			}
			return open;
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A home screen that shows badges: ShortcutBadger broadcasts the count to it. */
	public static void setUpLauncher() {
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		ComponentName home = new ComponentName("launcher", "launcher.Home");
		packages.addActivityIfNotPresent(home);
		packages.addIntentFilterForActivity(home, new IntentFilter(Intent.ACTION_MAIN) {
			{
				addCategory(Intent.CATEGORY_HOME);
				addCategory(Intent.CATEGORY_DEFAULT);
			}
		});
		ComponentName badges = new ComponentName("launcher", "launcher.Badges");
		packages.addReceiverIfNotPresent(badges);
		packages.addIntentFilterForReceiver(badges, new IntentFilter(BADGE));
	}

	public static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void addContact(String id, String name, String number) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
		values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		app().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
	}

	/** Delivers an SMS as the system does, to the receivers of the manifest: a PDU a body. */
	public static void receiveSms(String address, String... bodies) {
		Object[] pdus = new Object[bodies.length];
		for (int i = 0; i < bodies.length; i++) {
			pdus[i] = pdu(address, bodies[i]);
		}
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
		intent.putExtra("pdus", pdus);
		intent.putExtra("format", "3gpp");
		app().sendOrderedBroadcast(intent, null);
		idle();
	}

	/** An SMS-DELIVER PDU: GSM 7-bit when the text allows it, else UCS-2. */
	static byte[] pdu(String address, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String digits = address.replace("+", "");
		out.write(0x00);
		out.write(0x04);
		out.write(digits.length());
		out.write(address.startsWith("+") ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			int high = (i + 1 < digits.length()) ? digits.charAt(i + 1) - '0' : 0xF;
			out.write((high << 4) | (digits.charAt(i) - '0'));
		}
		out.write(0x00);
		byte[] userData;
		try {
			userData = GsmAlphabet.stringToGsm7BitPacked(body);
			out.write(0x00);
		} catch (Exception notGsm) {
			byte[] ucs2 = body.getBytes(StandardCharsets.UTF_16BE);
			userData = new byte[ucs2.length + 1];
			userData[0] = (byte) ucs2.length;
			System.arraycopy(ucs2, 0, userData, 1, ucs2.length);
			out.write(0x08);
		}
		out.write(new byte[] { 0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00 }, 0, 7);
		out.write(userData, 0, userData.length);
		return out.toByteArray();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets MainActivity's loading thread finish and its result reach the screen. */
	public static void waitForInbox(Activity main) throws InterruptedException {
		for (int i = 0; i < 500 && main.findViewById(R.id.layout_splash).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
