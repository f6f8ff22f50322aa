/*
 * Works the spam messages screen and the spam filter screen opened from MainActivity's menu, and
 * checks each action in the database and in the screen's list adapter. Filter entries are matched
 * against SMS delivered through Phone.receiveSms.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.jalroren.smessagingf.objects.SpamContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The spam messages screen and the spam filter screen. */
public class SpamTest extends AppTestCase {
	/**
	 * Counts the rows the list's adapter holds, which is what the screen shows.
	 */
	static int rows(SpamMessageActivity screen) {
		return ((ListView) screen.findViewById(R.id.lvSpamMessages)).getAdapter().getCount();
	}

	@Test
	public void spamMessagesAreListedAndDeletedTogetherAfterAConfirm() throws Exception {
		// True marks a phone-number entry, so every SMS from that number is spam.
		db().addSpamContent(new SpamContent("0987654321", true));
		Phone.receiveSms("0987654321", "cheap loans");
		Phone.receiveSms("0987654321", "cheaper loans");
		MainActivity main = startMain();
		clickRow(main, R.id.lvMenu, 1);
		SpamMessageActivity screen = startNext(SpamMessageActivity.class);
		assertEquals(2, rows(screen));

		// The negative button cancels the delete-all and keeps both messages; only the positive
		// one removes them from the list and the database together.
		click(screen, R.id.btn_delete_all);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, db().getSpamMessages().size());
		click(screen, R.id.btn_delete_all);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, rows(screen));
		assertTrue(db().getSpamMessages().isEmpty());
	}

	@Test
	public void filterEntriesAreAddedEditedAndDeletedAndFlagIncomingSms() throws Exception {
		MainActivity main = startMain();
		clickRow(main, R.id.lvMenu, 2);
		SpamContentActivity screen = startNext(SpamContentActivity.class);
		click(screen, R.id.btnAdd);
		// An empty entry only shows a toast and stores nothing.
		assertEquals(screen.getString(R.string.spam_content_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(db().getSpamContentList().isEmpty());

		type(screen, R.id.editTextSpamContent, "0987654321");
		// The checkbox keeps its state across adds: clicked once for the number entry, then again
		// to untick it for the text entry.
		click(screen, R.id.checkboxPhoneNumber);
		click(screen, R.id.btnAdd);
		type(screen, R.id.editTextSpamContent, "prize");
		click(screen, R.id.checkboxPhoneNumber);
		click(screen, R.id.btnAdd);
		assertTrue(db().getSpamContentList().get(0).isSpamContact());
		assertFalse(db().getSpamContentList().get(1).isSpamContact());
		// The number entry 0987654321 still matches the sender +84987654321 once the country
		// prefix becomes a leading 0.
		Phone.receiveSms("+84987654321", "hello");
		Phone.receiveSms("0911111111", "claim your prize");
		assertEquals(2, db().getSpamMessages().size());

		clickRow(screen, R.id.lvSpamContent, 1);
		// Saving an empty edit keeps the old content.
		typeInDialog("");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("prize", db().getSpamContentList().get(1).getSpamContent());
		clickRow(screen, R.id.lvSpamContent, 1);
		typeInDialog("jackpot");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("jackpot", db().getSpamContentList().get(1).getSpamContent());

		ListView list = (ListView) screen.findViewById(R.id.lvSpamContent);
		// The long-click listener is called directly on row 0, the number entry; after confirming,
		// both the database and the adapter drop to one entry.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, db().getSpamContentList().size());
		assertEquals(1, list.getAdapter().getCount());
	}
}
