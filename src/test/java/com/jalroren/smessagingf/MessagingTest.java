/*
 * Tests the new-message screen and the conversation it opens. The static helpers are shared with
 * ConversationMenuTest and MenuTest: sendFromNewMessage sets the menu level, fills in the
 * recipient and text, answers the keyword dialog when given a keyword, and starts the conversation
 * from the intent the composer asked for. lastSent reads the shadow SmsManager, so tests can check
 * the wire text and fire its sent intent with a success or failure result. row reads a Message
 * from the conversation list as the screen shows it.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.Security;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Writing a new message, and the conversation. */
public class MessagingTest extends AppTestCase {
	/**
	 * Opens the composer from the inbox button and starts the screen the inbox asked for.
	 */
	static NewMessageActivity newMessage(MainActivity main) {
		click(main, R.id.btn_new_message);
		return startNext(NewMessageActivity.class);
	}

	static ShadowSmsManager.TextSmsParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void recipientIsAutocompletedOrPickedFromContacts() throws Exception {
		Phone.addContact("1", "Lan", "0912345678");
		NewMessageActivity screen = newMessage(startMain());
		AutoCompleteTextView recipient = (AutoCompleteTextView) screen.findViewById(R.id.text_contact);
		// The adapter holds the name and the number as separate entries, so item 0 is "Lan" and
		// item 1 the number.
		assertEquals("Lan", recipient.getAdapter().getItem(0));
		assertEquals("0912345678", recipient.getAdapter().getItem(1));
		recipient.setText("Lan");
		// Picking a suggestion fills the field as "name (number)".
		recipient.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("Lan (0912345678)", text(screen, R.id.text_contact));

		click(screen, R.id.btn_add_contact);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is a row URI in the phone data table with id "1", which the screen turns
		// into the same "Lan (0912345678)".
		Uri row = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
		assertEquals("Lan (0912345678)", text(screen, R.id.text_contact));

		// The user changes their mind and types another number over the picked contact.
		type(screen, R.id.text_contact, "0987654321");
		type(screen, R.id.text_message, "hi");
		click(screen, R.id.btn_send_message);
		// The composer passes the Message serialized under "PassBundle" in the bundle of the
		// "PassDataSMS" extra.
		Message sms = (Message) nextStarted().getBundleExtra("PassDataSMS").getSerializable("PassBundle");
		assertEquals("0987654321", sms.getAddress());
	}

	@Test
	public void composingChecksTheNumberCountsWarnsAsksTheImportantKeywordAndOpensTheConversation() throws Exception {
		MainActivity main = startMain();
		// Level 2 is set before the composer opens, so its sends ask for a keyword.
		MainActivity.setMenuEncryptLevel(2);
		NewMessageActivity screen = newMessage(main);
		type(screen, R.id.text_message, "hi");
		type(screen, R.id.text_contact, "not a number");
		click(screen, R.id.btn_send_message);
		assertEquals(screen.getString(R.string.conversation_invalid_phone_warn), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.text_contact, "0912345678");
		type(screen, R.id.text_message, "hello");
		// Worked count: 160 ASCII characters, less 1 for the marker, less 5 for "hello", gives
		// 154.
		assertEquals("154", text(screen, R.id.text_message_length_and_number));
		// Non-ASCII text holds 70 characters, so this text is too long once it has an "ă".
		type(screen, R.id.text_message, new String(new char[100]).replace('\0', 'a') + "ă");
		click(screen, R.id.btn_send_message);
		assertEquals(screen.getString(R.string.conversation_too_long_message_warn), ShadowToast.getTextOfLatestToast());

		type(screen, R.id.text_message, "meet at noon");
		click(screen, R.id.btn_send_message);
		// OK with an empty keyword only shows a toast and starts nothing; the second send then
		// gets the keyword.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(screen.getString(R.string.enter_keyword_empty), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		click(screen, R.id.btn_send_message);
		typeInDialog("key");
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		Intent open = nextStarted();
		assertEquals(3, open.getIntExtra("PassDataFrom", 0));
		Message sms = (Message) open.getBundleExtra("PassDataSMS").getSerializable("PassBundle");
		assertEquals(2, sms.getLevelEncrypt());
		assertEquals("0912345678", sms.getAddress());
		// The Message handed to the conversation already holds the level 2 cipher, which decrypts
		// with "key".
		assertEquals("meet at noon", Security.decrypt(sms.getMessage(), Security.getKeywordsLevel1(true),
				Security.getKeywordsLevel2(true, "key")));
		assertTrue(screen.isFinishing());
	}

	/**
	 * The keyword, when not null, answers the dialog that a level 2 send raises before the
	 * conversation opens.
	 */
	static ConversationActivity sendFromNewMessage(int level, String text, String keyword) throws Exception {
		MainActivity main = startMain();
		MainActivity.setMenuEncryptLevel(level);
		NewMessageActivity screen = newMessage(main);
		type(screen, R.id.text_contact, "0912345678");
		type(screen, R.id.text_message, text);
		click(screen, R.id.btn_send_message);
		if (keyword != null) {
			typeInDialog(keyword);
			clickDialog(DialogInterface.BUTTON_POSITIVE);
		}
		return startNext(ConversationActivity.class);
	}

	/**
	 * Reads the Message behind a conversation row through the list adapter, so tests see what the
	 * screen shows rather than what the database holds.
	 */
	static Message row(Activity screen, int position) {
		return (Message) ((ListView) screen.findViewById(R.id.lvConversationMessages)).getAdapter().getItem(position);
	}

	@Test
	public void securityConversationSendsTheCipherWithItsMarkerRecordsTheResultAndReadsTheAnswer()
			throws Exception {
		ConversationActivity conversation = sendFromNewMessage(1, "see you at 8", null);
		ShadowSmsManager.TextSmsParams sent = lastSent();
		assertEquals("0912345678", sent.getDestinationAddress());
		String wire = sent.getText();
		assertFalse(wire.contains("see you"));
		assertEquals(1, Security.getMessageEncryptLevel(wire));
		// The row shows the plain text while the wire carries the cipher.
		assertEquals("see you at 8", row(conversation, 0).getMessage());

		front().pause().resume(); // a dialog of another app covers the screen for a while
		// The OK result sets the stored row's status to 1; the failure on the next send shows as
		// status 2 on row 1.
		sent.getSentIntent().send(Activity.RESULT_OK);
		Phone.idle();
		assertEquals(1, db().getLastMessage("0912345678", 1).getStatus());
		type(conversation, R.id.text_message, "and bring the map");
		click(conversation, R.id.btn_send_message);
		lastSent().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		Phone.idle();
		assertEquals(2, row(conversation, 1).getStatus());

		// The other side's phone sends back the same cipher: it lands in this conversation, readable.
		Phone.receiveSms("0912345678", wire);
		// The received cipher becomes a third row, marked as received and shown decrypted.
		assertTrue(row(conversation, 2).isReceive());
		assertEquals("see you at 8", row(conversation, 2).getMessage());

		click(conversation, R.id.btn_call);
		assertEquals("tel:0912345678", nextStarted().getDataString());
		click(conversation, R.id.btn_detail_contact);
		assertEquals(Intent.ACTION_INSERT, nextStarted().getAction());
		front().pause().stop();
	}

	@Test
	public void importantMessageIsSentWithTheKeywordAndTapDecryptsItWithTheKeyword() throws Exception {
		ConversationActivity conversation = sendFromNewMessage(2, "top secret", "key");
		assertEquals(2, Security.getMessageEncryptLevel(lastSent().getText()));
		assertFalse(row(conversation, 0).getMessage().contains("top secret"));

		// Tapping an important row asks for the keyword; the dialog that follows shows the
		// decrypted text.
		clickRow(conversation, R.id.lvConversationMessages, 0);
		typeInDialog("key");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("top secret", dialogMessage());
	}
}
