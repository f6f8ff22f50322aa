/*
 * Each case pushes SMS through Phone.receiveSms, which builds GSM PDUs and sends them as an
 * ordered SMS_DELIVER broadcast to the app's receivers. It then checks what that delivery left
 * behind: rows in db(), the RMS unread counters, launcher badge broadcasts, posted notifications
 * and, when MainActivity is open, its inbox texts and the vibration.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Telephony;

import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.objects.SpamContent;
import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Security;

import org.junit.Test;

/** Receiving SMS. */
public class ReceiveTest extends AppTestCase {
	/**
	 * Robolectric's shadow of this service records every notification posted, so
	 * getAllNotifications and size read what the app has shown.
	 */
	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void securitySmsToAClosedAppIsStoredOnceCountedBadgedAndNotified() throws Exception {
		Phone.setUpLauncher();
		Message sent = new Message("0900000000", "meet me at 8", 1, false, true, null);
		sent.encrypt();
		// The text that goes over the wire is the encrypted message after keywordAssignmentEnter,
		// so the receiver must recognise it as a security SMS and decrypt it.
		String wire = Security.keywordAssignmentEnter(sent);
		// A first SMS loads what receiving needs, so that the same PDU twice comes within a second.
		Phone.receiveSms("0900000000", "warm-up");
		// Waits until the clock is in the first half of a second: at 1234 ms the remainder 234
		// passes at once, at 1780 ms the loop sleeps until past 2000. The two identical deliveries
		// below then land in the same second.
		while (System.currentTimeMillis() % 1000 > 500) {
			Thread.sleep(20);
		}
		// The sender is given as +84912345678, but the message is looked up as 0912345678 below,
		// so the app stores the country prefix as a leading 0.
		Phone.receiveSms("+84912345678", wire, wire);

		// Two identical PDUs within a second leave exactly one row in level 1.
		assertEquals(1, db().getAllMessages(1).size());
		Message stored = db().getConversationMessageList(1, "0912345678", false).get(0);
		assertEquals("meet me at 8", stored.getMessage());
		assertEquals(1, RMS.getInstance().getUnreadMessageNumber(1));
		int badge = -1;
		for (Intent broadcast : shadowOf(Phone.app()).getBroadcastIntents()) {
			// Only the last badge broadcast counts; -1 stays if the launcher never got one. The
			// expected 2 is above the single unread of level 1, because the badge also counts the
			// warm-up SMS.
			badge = Phone.BADGE.equals(broadcast.getAction()) ? broadcast.getIntExtra("badge_count", -1) : badge;
		}
		assertEquals(2, badge);

		// A security SMS notification opens MainActivity rather than a conversation, vibrates and
		// plays no sound.
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNull(notification.sound);
		assertNotNull(notification.vibrate);
	}

	@Test
	public void commonSmsNotificationOpensItsConversationSpamIsFlaggedAndMmsIgnored() throws Exception {
		// Turns on the common-inbox sound setting in the RMS preferences, which is why this
		// notification carries a sound.
		app().getSharedPreferences("RMS", Context.MODE_PRIVATE).edit().putBoolean("sound0", true).commit();
		Phone.receiveSms("0912345678", "lunch?");
		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertNotNull(notification.sound);
		newProcess(); // the app's process ends before the user taps the notification
		ConversationActivity conversation = start(ConversationActivity.class,
				shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals("lunch?", MessagingTest.row(conversation, 0).getMessage());
		// Opening the conversation marks it read, so the common unread count falls back to 0.
		assertEquals(0, RMS.getInstance().getUnreadMessageNumber(0));

		// A text filter (false means not a phone number) that matches the next SMS by its words.
		db().addSpamContent(new SpamContent("lottery", false));
		Phone.receiveSms("0987654321", "you won the lottery");
		assertTrue(db().getSpamMessages().get(0).isSpam());
		assertNull(db().getLastMessage("0987654321", 0));
		// The spam SMS is kept only among spam, gets no conversation and posts no second
		// notification.
		assertEquals(1, shadowOf(notifications()).size());

		// A long plain text with a letter outside ASCII, in one GSM 7-bit PDU, cannot be a cipher.
		String longText = "Café" + new String(new char[96]).replace('\0', 'x');
		Phone.receiveSms("0911111111", longText);
		assertEquals(longText, db().getLastMessage("0911111111", 0).getMessage());

		Phone.app().sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
				.setType("application/vnd.wap.mms-message"), null);
		Phone.idle();
		// The MMS push adds no row: level 0 still holds the three SMS received in this case.
		assertEquals(3, db().getAllMessages(0).size());
	}

	@Test
	public void smsToTheOpenInboxRefreshesItAndVibrates() throws Exception {
		// With the inbox open, a new SMS refreshes its counters and vibrates for 500 ms instead of
		// posting a notification.
		MainActivity main = startMain();
		Phone.receiveSms("0912345678", "are you there?");
		assertEquals("1 conversation", text(main, R.id.textView_number_conversation));
		assertEquals("(1)", text(main, R.id.text_number_unread));
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertEquals(0, shadowOf(notifications()).size());
	}
}
