/*
 * Exercises the inbox's row context menu and the switch between the common and security inboxes in
 * the side menu. Robolectric records the intents the app starts, so calling, viewing or adding a
 * contact is checked by action and data alone. The sign-in test walks the first password setup, a
 * wrong password, and the stay-signed-in case that skips the sign-in screen.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.jalroren.smessagingf.util.RMS;

import org.junit.Test;

/** The inbox row menu, and switching inbox through sign-in. */
public class InboxTest extends AppTestCase {
	@Test
	public void rowMenuCallsAddsOrViewsTheContactDeletesAndMarksSpam() throws Exception {
		Phone.addContact("7", "Lan", "0912345678");
		MainActivity main = startMain();
		Phone.receiveSms("0912345678", "hi from Lan");
		Phone.receiveSms("0933333333", "hi from a stranger");
		// The test does not fix the order of the two conversations, so Lan's row is found from the
		// first level 0 conversation and the stranger takes the other row.
		int lan = db().getOverallMessages(0).get(0).getAddress().equals("0912345678") ? 0 : 1;
		int stranger = 1 - lan;

		contextItem(main, R.id.lvMessageList, lan, R.id.menu_overall_call_contact);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0912345678", call.getDataString());
		contextItem(main, R.id.lvMessageList, lan, R.id.menu_overall_view_contact);
		// The view intent points at the contact id "7" given to addContact.
		assertEquals(ContactsContract.Contacts.CONTENT_URI + "/7", nextStarted().getDataString());
		contextItem(main, R.id.lvMessageList, stranger, R.id.menu_overall_add_contact);
		assertEquals("0933333333", nextStarted().getStringExtra(ContactsContract.Intents.Insert.PHONE));

		contextItem(main, R.id.lvMessageList, stranger, R.id.menu_overall_spam_contact);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// Once the number is marked as spam, a new message from it is expected in the spam list.
		Phone.receiveSms("0933333333", "buy now");
		assertTrue(db().getSpamMessages().get(0).isSpam());

		contextItem(main, R.id.lvMessageList, lan, R.id.menu_overall_delete);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(db().getLastMessage("0912345678", 0));
		// After the delete, the header counts one conversation.
		assertEquals("1 conversation", text(main, R.id.textView_number_conversation));
	}

	@Test
	public void switchingToSecurityGoesThroughSignInAndBackToCommonDirectly() throws Exception {
		MainActivity main = startMain();
		// Row 0 of the side menu asks for the security inbox and row 1 returns to common without
		// signing in.
		clickRow(main, R.id.lvMenu, 0);
		SignInActivity signIn = startNext(SignInActivity.class);

		// First time: the password typed twice becomes the level's password.
		type(signIn, R.id.editTextPassword, "1234");
		type(signIn, R.id.editTextConfirmPassword, "12345");
		click(signIn, R.id.btnOk);
		assertEquals(signIn.getString(R.string.pop_up_warn_wrong_confirm_password), dialogMessage());
		type(signIn, R.id.editTextConfirmPassword, "1234");
		click(signIn, R.id.btnOk);
		assertTrue(signIn.isFinishing());
		assertEquals("1234", RMS.getInstance().getPasswordLevel1());
		// Main was stopped when the sign-in screen came to the front, so onStart is called by hand
		// before its inbox title is read.
		main.onStart();
		assertEquals("Security inbox", text(main, R.id.textViewInboxType));

		clickRow(main, R.id.lvMenu, 1);
		assertEquals("Common inbox", text(main, R.id.textViewInboxType));

		// Next time the password must match; staying signed in skips the screen after that.
		clickRow(main, R.id.lvMenu, 0);
		signIn = startNext(SignInActivity.class);
		type(signIn, R.id.editTextPassword, "4321");
		click(signIn, R.id.btnOk);
		assertEquals(signIn.getString(R.string.pop_up_password_incorrect), dialogMessage());
		type(signIn, R.id.editTextPassword, "1234");
		// Staying signed in makes the later switch to security start no screen, as the null intent
		// below shows.
		click(signIn, R.id.checkboxStayedSignIn);
		click(signIn, R.id.btnOk);
		main.onStart();
		clickRow(main, R.id.lvMenu, 1);
		clickRow(main, R.id.lvMenu, 0);
		assertNull(nextStarted());
		assertEquals("Security inbox", text(main, R.id.textViewInboxType));
	}
}
