/*
 * Covers the settings screen reached from MainActivity's menu: its check-list dialogs for sound,
 * vibration and staying signed in, the contact sync, and the change-password screen. Each choice
 * is checked through the RMS singleton, and reloading RMS shows it was persisted, not only held in
 * memory.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.jalroren.smessagingf.util.RMS;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings, and changing a password. */
public class SettingsTest extends AppTestCase {
	/**
	 * The settings row sits at index 6 of the menu at level 0 and at 7 at any other level, so the
	 * level must be set before the row is clicked.
	 */
	static SettingActivity openSettings(int level) throws Exception {
		MainActivity main = startMain();
		MainActivity.setMenuEncryptLevel(level);
		clickRow(main, R.id.lvMenu, level == 0 ? 6 : 7);
		return startNext(SettingActivity.class);
	}

	/** Opens a check-list dialog of the settings: its rows are the inboxes. */
	static ListView checkList(SettingActivity settings, int row) {
		// Row index picks the dialog: 0 sounds, 1 vibration, 2 staying signed in; each list has
		// one row per inbox level.
		clickRow(settings, R.id.listViewSettings, row);
		return ((AlertDialog) dialog()).getListView();
	}

	@Test
	public void soundsVibratesAndStayedSignedInDialogsStoreWhatIsTicked() throws Exception {
		SettingActivity settings = openSettings(1);
		ListView sounds = checkList(settings, 0);
		assertEquals(2, sounds.getCount());
		// Ticking row 1 turns on level 1's sound while level 0's stays off.
		sounds.performItemClick(null, 1, 1);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(RMS.getInstance().isSoundLevel0());
		assertTrue(RMS.getInstance().isSoundLevel1());

		// Row 0 is ticked at first here, so clicking it turns level 0's vibration off; level 1,
		// left alone, stays on.
		checkList(settings, 1).performItemClick(null, 0, 0);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(RMS.getInstance().isVibrateLevel0());
		assertTrue(RMS.getInstance().isVibrateLevel1());

		RMS.getInstance().setStayedSignIn1(true);
		RMS.getInstance().setSavePasswordLevel1("1234");
		checkList(settings, 2).performItemClick(null, 0, 0);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(RMS.getInstance().isStayedSignIn1());
		// Unticking staying signed in also clears the saved password to an empty string.
		assertEquals("", RMS.getInstance().getSavePasswordLevel1());
		// Reloading from storage shows the vibration change was written, not just set on the
		// singleton.
		RMS.getInstance().load();
		assertFalse(RMS.getInstance().isVibrateLevel0());
	}

	@Test
	public void syncContactsNamesTheStoredNumbers() throws Exception {
		// The SMS stores 0912345678 as a contact first; the sync must then fill in the name from
		// the phone's contacts.
		Phone.receiveSms("0912345678", "hi");
		Phone.addContact("3", "Lan", "0912345678");
		SettingActivity settings = openSettings(0);
		clickRow(settings, R.id.listViewSettings, 5);
		// The sync runs off the main thread: up to 200 rounds of 10 ms, idling the main looper
		// each time so its toast can appear.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			Phone.idle();
		}
		assertEquals(settings.getString(R.string.sync_contact_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Lan", db().getContact("0912345678").getName());
		// Every cursor the contacts provider handed out during the sync was closed.
		assertEquals(0, Phone.Contacts.open());
	}

	@Test
	public void changePasswordNeedsTheOldOneAndAMatchingNewOneAndEndsStayingSignedIn() throws Exception {
		SettingActivity settings = openSettings(1);
		RMS rms = RMS.getInstance();
		rms.setPasswordLevel1("old");
		rms.setStayedSignIn1(true);
		rms.setSavePasswordLevel1("old");
		clickRow(settings, R.id.listViewSettings, 3);
		ChangePassword screen = startNext(ChangePassword.class);

		// Each row is old password, new, confirmation and the name of the string resource the
		// refusal dialog must show.
		String[][] refused = { { "bad", "new", "new", "pop_up_old_password_incorrect" },
				{ "old", "", "", "pop_up_warn_enter_password" },
				{ "old", "new", "neu", "pop_up_warn_wrong_confirm_password" } };
		for (String[] attempt : refused) {
			type(screen, R.id.editTextOldPassword, attempt[0]);
			type(screen, R.id.editTextPassword, attempt[1]);
			type(screen, R.id.editTextConfirmPassword, attempt[2]);
			click(screen, R.id.btnOk);
			// Resolves the resource name from the row to its id, so the dialog text is compared in
			// the current language.
			int message = screen.getResources().getIdentifier(attempt[3], "string", screen.getPackageName());
			assertEquals(screen.getString(message), dialogMessage());
			// A refused attempt never changes the stored password.
			assertEquals("old", rms.getPasswordLevel1());
		}
		// The fields keep the last attempt, old, new and neu, so retyping only the confirmation
		// makes it match.
		type(screen, R.id.editTextConfirmPassword, "new");
		click(screen, R.id.btnOk);
		assertEquals("new", rms.getPasswordLevel1());
		// A password change also ends staying signed in and clears the saved password.
		assertFalse(rms.isStayedSignIn1());
		assertEquals("", rms.getSavePasswordLevel1());
		assertTrue(screen.isFinishing());
	}
}
