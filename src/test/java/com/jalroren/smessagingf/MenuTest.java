/*
 * Drives the side menu's language, share, rate and full-version rows, and checks that each screen
 * shows an ad banner. With a network, the share row opens a dialog holding the store link and the
 * rate and full-version rows open store URLs. With no active network, each of these rows only
 * shows a toast and starts nothing.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.jalroren.smessagingf.util.RMS;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Language, share, rating, the full version, and the ads. */
public class MenuTest extends AppTestCase {
	@Test
	public void languageSwitchesTheScreenBetweenVietnameseAndEnglish() throws Exception {
		MainActivity main = startMain();
		clickRow(main, R.id.lvMenu, 3);
		// In the language dialog item 0 picks Vietnamese and item 1 English, per the asserts.
		shadowOf((AlertDialog) dialog()).clickOnItem(0);
		Phone.idle();
		assertEquals("vi", RMS.getInstance().getLanguage());
		assertEquals("Hộp thư thường", text(main, R.id.textViewInboxType));
		// After the language change the splash layout is hidden and the message list is shown
		// again.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_splash).getVisibility());
		assertTrue(main.findViewById(R.id.lvMessageList).isShown());

		clickRow(main, R.id.lvMenu, 3);
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		Phone.idle();
		assertEquals("en", RMS.getInstance().getLanguage());
		assertEquals("Common inbox", text(main, R.id.textViewInboxType));
	}

	@Test
	public void shareRateAndFullVersionReachTheStoreOnlineAndToastOffline() throws Exception {
		MainActivity main = startMain();
		clickRow(main, R.id.lvMenu, 4);
		assertTrue(dialogMessage().contains("details?id=com.jalroren.smessagingf"));
		clickRow(main, R.id.lvMenu, 5);
		assertEquals(Defines.PLAY_STORE_URL, nextStarted().getDataString());
		clickRow(main, R.id.lvMenu, 7);
		assertEquals(Defines.PLAY_STORE_URL_COPYRIGHT, nextStarted().getDataString());

		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info stands for being offline.
		shadowOf(network).setActiveNetworkInfo(null);
		String offline = main.getString(R.string.internet_no_internet);
		for (int row : new int[] { 4, 5, 7 }) {
			// The toast record is cleared so that each row's toast is read fresh, not the one from
			// the row before.
			ShadowToast.reset();
			clickRow(main, R.id.lvMenu, row);
			assertEquals(offline, ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, nextStarted());
	}

	@Test
	public void everyScreenHasItsBannerAndLeavingAConversationFinishesIt() throws Exception {
		Class<?>[] screens = { NewMessageActivity.class, SettingActivity.class, ChangePassword.class,
				SignInActivity.class, SpamMessageActivity.class, SpamContentActivity.class };
		assertBanner(startMain());
		for (Class<?> screen : screens) {
			// Each screen starts from a plain intent to itself, with no extras.
			assertBanner(start(screen.asSubclass(Activity.class), new Intent(app(), screen)));
		}
		ConversationActivity conversation = MessagingTest.sendFromNewMessage(0, "hi", null);
		assertBanner(conversation);
		click(conversation, R.id.btn_back);
		assertTrue(conversation.isFinishing());
	}

	private static void assertBanner(Activity screen) {
		View banner = screen.findViewById(R.id.adView);
		// The class name is the assert message, so a failure names the screen without a banner.
		assertTrue(screen.getClass().getSimpleName(), banner instanceof AdView && banner.isShown());
	}
}
