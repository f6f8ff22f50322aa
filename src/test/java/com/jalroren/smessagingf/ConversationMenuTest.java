/*
 * Drives a conversation's long-press menu as a user does. Messages arrive or are sent, a row is
 * long-pressed and an item picked, and the result is checked in the clipboard, the started
 * intents, the database or the last sent SMS. The helpers from MessagingTest send through the
 * new-message screen and read conversation rows and the shadow SmsManager.
 */
package com.jalroren.smessagingf;

import static com.jalroren.smessagingf.MessagingTest.lastSent;
import static com.jalroren.smessagingf.MessagingTest.row;
import static com.jalroren.smessagingf.MessagingTest.sendFromNewMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Test;

/** The menu of a message in a conversation. */
public class ConversationMenuTest extends AppTestCase {
	@Test
	public void messageIsCopiedForwardedMovedAndDeleted() throws Exception {
		MainActivity main = startMain();
		Phone.receiveSms("0912345678", "one");
		Phone.receiveSms("0912345678", "two");
		// Per the asserts that follow, row 0 holds "one", row 1 "two" and row 2 "Gate B12", so the
		// list runs oldest first.
		Phone.receiveSms("0912345678", "Gate B12");
		clickRow(main, R.id.lvMessageList, 0);
		ConversationActivity conversation = startNext(ConversationActivity.class);
		int list = R.id.lvConversationMessages;

		contextItem(conversation, list, 0, R.id.menu_conversation_message_copy);
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		contextItem(conversation, list, 0, R.id.menu_conversation_message_forward);
		Intent forward = nextStarted();
		assertEquals(ConversationActivity.MESSAGE_FORWARD, forward.getIntExtra("PassDataSMSAction", -1));
		assertEquals("one", forward.getStringExtra("PassDataSMS"));

		// Row 2 moves to the security conversation of the same number; then row 1 moves to
		// important, leaving only "one" at level 0.
		contextItem(conversation, list, 2, R.id.menu_conversation_message_move_to_security);
		assertEquals("Gate B12", db().getConversationMessageList(1, "0912345678", false).get(0).getMessage());
		contextItem(conversation, list, 1, R.id.menu_conversation_message_move_to_important);
		assertEquals("two", db().getLastMessage("0912345678", 2).getMessage());
		assertEquals("one", db().getLastMessage("0912345678", 0).getMessage());

		contextItem(conversation, list, 0, R.id.menu_conversation_message_delete);
		// Delete asks first; only after the positive button is the common conversation empty.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(db().getConversationMessageList(0, "0912345678", false).isEmpty());
	}

	@Test
	public void failedSecurityMessageIsResentInTheSameCipher() throws Exception {
		ConversationActivity conversation = sendFromNewMessage(1, "hello there", null);
		String firstSend = lastSent().getText();
		// Firing the sent intent with a failure result is how the platform reports a failed send,
		// which makes the resend item available on row 0.
		lastSent().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		Phone.idle();

		contextItem(conversation, R.id.lvConversationMessages, 0, R.id.menu_conversation_message_resend);
		// The resent wire text equals the first one, so the message goes out in the same cipher,
		// and the row's status is back to 0.
		assertEquals(firstSend, lastSent().getText());
		assertEquals(0, row(conversation, 0).getStatus());

		// Moving the newer of two out of the conversation leaves the older one readable there.
		type(conversation, R.id.text_message, "at the gate");
		click(conversation, R.id.btn_send_message);
		// Row 1 is the newer "at the gate"; once it moves to common, the first security message is
		// still "hello there", in plain text.
		contextItem(conversation, R.id.lvConversationMessages, 1, R.id.menu_conversation_message_move_to_common);
		assertEquals("hello there", db().getConversationMessageList(1, "0912345678", false).get(0).getMessage());
	}

	@Test
	public void failedCommonMessageIsEditedThenSentWithTheNewText() throws Exception {
		ConversationActivity conversation = sendFromNewMessage(0, "helo", null);
		lastSent().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		Phone.idle();

		contextItem(conversation, R.id.lvConversationMessages, 0, R.id.menu_conversation_message_edit);
		// The request is only peeked so that receiveResult below can hand the editor's result back
		// to the conversation, as the system would.
		Intent edit = shadowOf(conversation).peekNextStartedActivityForResult().intent;
		NewMessageActivity editor = startNext(NewMessageActivity.class);
		assertEquals("helo", text(editor, R.id.text_message));
		type(editor, R.id.text_message, "hello");
		// The contact exists before its number is typed, so the conversation header can later show
		// the name "Minh".
		Phone.addContact("2", "Minh", "0987654321");
		type(editor, R.id.text_contact, "0987654321");
		click(editor, R.id.btn_send_message);
		shadowOf(conversation).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		// The edited text goes to the new number, is stored in that number's common conversation,
		// and the open conversation switches to that contact.
		assertEquals("hello", lastSent().getText());
		assertEquals("hello", db().getLastMessage("0987654321", 0).getMessage());
		assertEquals("Minh", text(conversation, R.id.textView_address));
	}
}
