/*
 * Calls MessageManagement directly through db(), with no screen, to pin the rules the inboxes are
 * built on. Messages are made with createSMSReceived and given a level and a spam flag before
 * addMessage stores them.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.RMS;

import org.junit.Test;

/** The rules of MessageManagement that the inboxes rest on: the last message, and unread counts. */
public class StorageTest extends AppTestCase {
	/**
	 * Level and spam must be set before addMessage, since the stored row takes them from the
	 * message.
	 */
	private static Message add(MessageManagement store, String address, String text, int level, boolean spam) {
		Message sms = store.createSMSReceived(text, address);
		sms.setLevelEncrypt(level);
		sms.setSpam(spam);
		store.addMessage(sms);
		return sms;
	}

	@Test
	public void eachConversationOfALevelHasOneLastMessageAndSpamNeverTakesIt() {
		MessageManagement store = db();
		add(store, "0912345678", "one", 0, false);
		add(store, "0912345678", "two", 0, false);
		add(store, "0912345678", "spam", 0, true);
		add(store, "0912345678", "other inbox", 2, false);

		// The last message of a conversation is the newest non-spam one of its level; the level 2
		// message and the spam one leave it at two.
		assertEquals("two", store.getLastMessage("0912345678", 0).getMessage());
		assertEquals(1, store.getOverallMessages(0).size());
		assertEquals("other inbox", store.getLastMessage("0912345678", 2).getMessage());
		// Spam is left out of the conversation list: three level 0 messages, two listed.
		assertEquals(2, store.getConversationMessageList(0, "0912345678", false).size());
		// A number with no contact gets its own number as the name, and isExist is false.
		assertEquals("0912345678", store.getContact("0912345678").getName());
		assertFalse(store.getContact("0912345678").isExist());

		// Deleting a conversation keeps its spam message.
		store.deleteMessages("0912345678");
		assertNull(store.getLastMessage("0912345678", 0));
		assertEquals(1, store.getSpamMessages().size());
	}

	@Test
	public void unreadCountsConversationsAndOpeningOneReadsIt() {
		// RMS must be initialised before updateIcon writes the unread count to it.
		RMS.getInstance().init(app());
		MessageManagement store = db();
		add(store, "0911111111", "a", 0, false);
		add(store, "0911111111", "b", 0, false);
		add(store, "0922222222", "c", 0, false);
		store.updateIcon();
		// Unread counts conversations, not messages: three unread in two conversations give 2.
		assertEquals(2, RMS.getInstance().getUnreadMessageEncrypNone());

		// Passing true opens the conversation, marking its messages read and lowering the count by
		// one.
		store.getConversationMessageList(0, "0911111111", true);
		assertTrue(store.getLastMessage("0911111111", 0).isRead());
		assertEquals(1, store.getNumberMessageUnread(0));
		assertEquals(1, RMS.getInstance().getUnreadMessageEncrypNone());
		// Opening an already read conversation again leaves the count at 1.
		store.getConversationMessageList(0, "0911111111", true);
		assertEquals(1, RMS.getInstance().getUnreadMessageEncrypNone());
	}
}
