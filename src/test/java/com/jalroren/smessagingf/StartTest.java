/*
 * Follows MainActivity from launch: its permission requests, the refusal path, the tutorial and
 * the common inbox. Permissions are denied in Robolectric's application shadow before the activity
 * is built, and each request is answered by granting in the shadow and then calling
 * onRequestPermissionsResult, as the system would. Phone.waitForInbox must run after the last
 * answer, since the inbox loads on a thread and the splash hides only when it is done.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.provider.Telephony;

import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.RMS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The start, the tutorial and the inbox. */
public class StartTest extends AppTestCase {
	/**
	 * One PERMISSION_GRANTED per asked permission, since each request asks for one.
	 */
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };

	@Test
	public void startAsksEachPermissionInTurnThenLoadsTheCommonInbox() throws Exception {
		// The app asks these one at a time in this order, with request codes 2000, 2001 and 2002.
		String[] chain = { Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.CALL_PHONE };
		shadowOf(Phone.app()).denyPermissions(chain);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity screen = shadowOf(main);
		for (int i = 0; i < chain.length; i++) {
			ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
			assertEquals(chain[i], request.requestedPermissions[0]);
			assertEquals(2000 + i, request.requestCode);
			// The grant is made in the shadow before the result is passed, so a later permission
			// check agrees with the result.
			shadowOf(Phone.app()).grantPermissions(chain[i]);
			main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
		}
		Phone.waitForInbox(main);

		assertFalse(visible(main, R.id.layout_splash));
		assertEquals("Common inbox", text(main, R.id.textViewInboxType));
		// Once loaded, the app asks the user to make it the default SMS app.
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, nextStarted().getAction());
	}

	@Test
	public void permissionGrantedAtThePromptWhileTheLaterOnesAreHeldStillLoads() throws Exception {
		// Each pass holds back a single permission, READ_CONTACTS with code 2000, then RECEIVE_SMS
		// with 2001, and answers it at the prompt.
		for (int i = 0; i < 2; i++) {
			String permission = i == 0 ? Manifest.permission.READ_CONTACTS : Manifest.permission.RECEIVE_SMS;
			shadowOf(Phone.app()).denyPermissions(permission);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Phone.app()).grantPermissions(permission);
			main.onRequestPermissionsResult(2000 + i, new String[] { permission }, GRANTED);
			Phone.waitForInbox(main);
			assertFalse(visible(main, R.id.layout_splash));
			assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, nextStarted().getAction());
		}
	}

	@Test
	public void smsWhileTheInboxWaitsForAPermissionShowsOnceItLoads() throws Exception {
		// Only CALL_PHONE, code 2002, is held, so the SMS comes in while the inbox waits, and the
		// activity goes through pause, stop, restart and resume before the grant.
		shadowOf(Phone.app()).denyPermissions(Manifest.permission.CALL_PHONE);
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		Phone.receiveSms("0912345678", "are you up?");
		screen.pause().stop();
		screen.restart().resume();
		shadowOf(Phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
		screen.get().onRequestPermissionsResult(2002, new String[] { Manifest.permission.CALL_PHONE }, GRANTED);
		Phone.waitForInbox(screen.get());
		// The SMS that came before loading is in the inbox once it loads.
		assertEquals("1 conversation", text(screen.get(), R.id.textView_number_conversation));
	}

	@Test
	public void refusedPermissionOffersTheSettingsOrExit() {
		shadowOf(Phone.app()).denyPermissions(Manifest.permission.READ_CONTACTS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onRequestPermissionsResult(2000, new String[] { Manifest.permission.READ_CONTACTS },
				new int[] { PackageManager.PERMISSION_DENIED });
		// A refusal shows a dialog; its positive button opens this app's details in the system
		// settings and finishes the activity.
		clickDialog(DialogInterface.BUTTON_POSITIVE);

		Intent settings = nextStarted();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.jalroren.smessagingf", settings.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void tutorialGoesBackAndForthAndFinishingHidesItForGood() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.waitForInbox(main);
		assertTrue(visible(main, R.id.layout_tutorial));
		// The first of the six tutorial pages has no back button.
		assertFalse(visible(main, R.id.btnBack));

		click(main, R.id.btnNext);
		assertEquals(main.getString(R.string.tu_title_2), text(main, R.id.textViewTitle));
		click(main, R.id.btnBack);
		assertEquals(main.getString(R.string.tu_title_1), text(main, R.id.textViewTitle));
		assertFalse(visible(main, R.id.btnBack));
		// Five more clicks from page 1 reach page 6, where the next button reads Finish.
		for (int step = 1; step < 6; step++) {
			click(main, R.id.btnNext);
		}
		assertEquals("Finish", text(main, R.id.btnNext));
		click(main, R.id.btnNext);

		assertFalse(visible(main, R.id.layout_tutorial));
		// Finishing stores that the tutorial is done, and reloading RMS shows it was persisted.
		assertFalse(RMS.getInstance().isTutorial());
		RMS.getInstance().load();
		assertFalse(RMS.getInstance().isTutorial());
	}

	@Test
	public void inboxCountsConversationsAndUnreadAndTapOpensTheConversation() throws Exception {
		Phone.receiveSms("0911111111", "first");
		Phone.receiveSms("0922222222", "second");
		MainActivity main = startMain();
		// Two senders make two conversations and two unread.
		assertEquals("2 conversations", text(main, R.id.textView_number_conversation));
		assertEquals("(2)", text(main, R.id.text_number_unread));

		clickRow(main, R.id.lvMessageList, 0);
		Intent open = nextStarted();
		assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
		// The tapped row's message goes to ConversationActivity in a bundle, with PassDataFrom set
		// to 1; only the 09 prefix is checked, since the row order is not asserted.
		assertEquals(1, open.getIntExtra("PassDataFrom", 0));
		Message sms = (Message) open.getBundleExtra("PassDataSMS").getSerializable("PassBundle");
		assertTrue(sms.getAddress().startsWith("09"));
	}
}
