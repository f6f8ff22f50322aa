/*
 * Checks the message cipher end to end without any screen. A Message is encrypted at a level,
 * Security adds the level marker for the wire, and the receiving side reads the level back from
 * the wire text alone, strips the marker and stores the text for the test to decrypt.
 * sendAndReceive carries every round-trip test. The other tests check the length limits that leave
 * room for the marker, and turning an international sender into a national number.
 */
package com.jalroren.smessagingf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.util.InternationalTelephoneCountry;
import com.jalroren.smessagingf.util.Security;

import org.junit.Test;

/** The message cipher and the level marker on the wire, and the rules around them. */
public class CipherTest {
	private static final String[] TEXTS = { "Meet me at 8 - bring the_map", "Xin chào bạn, hẹn gặp lại", "Cũng vui" };

	/** What a phone sends for a text at a level, and what the receiving phone stores. */
	private static Message sendAndReceive(String text, int level, String keyword) {
		Message sms = new Message("0912345678", text, level, false, true, null);
		// Both passes run for every level, level 1 first and then the keyword pass, which gets
		// null here except at level 2.
		sms.encrypt();
		sms.encrypt(keyword);
		String wire = Security.keywordAssignmentEnter(sms);
		// The receiver has only the wire text, so the level is found from it and must match the
		// level sent, as asserted below.
		int found = Security.getMessageEncryptLevel(wire);
		Message stored = new Message("0912345678", Security.keywordAssignmentRemove(wire, found), found, true,
				false, null);
		assertEquals(level, stored.getLevelEncrypt());
		return stored;
	}

	@Test
	public void securityLevelRoundTripsAsciiAndNonAscii() {
		for (String text : TEXTS) {
			Message stored = sendAndReceive(text, 1, null);
			// The stored text must not hold the plain text, which proves level 1 changed it before
			// the decrypt brings it back.
			assertFalse(stored.getMessage().contains(text));
			stored.decrypt(true);
			assertEquals(text, stored.getMessage());
		}
	}

	@Test
	public void importantLevelRoundTripsOnlyWithTheKeyword() {
		for (String text : TEXTS) {
			Message stored = sendAndReceive(text, 2, "secret");
			// Whether the stored cipher is all ASCII picks the key tables, so the same flag goes
			// to both the level 1 and the level 2 keys.
			boolean ascii = com.jalroren.smessagingf.util.Character.isAsciiMessage(stored.getMessage().toCharArray());
			String k1 = Security.getKeywordsLevel1(ascii);
			assertEquals(text, Security.decrypt(stored.getMessage(), k1, Security.getKeywordsLevel2(ascii, "secret"), true));
			// A keyword one letter off ("secrex") must not give the text back.
			assertFalse(text.equals(Security.decrypt(stored.getMessage(), k1, Security.getKeywordsLevel2(ascii, "secrex"), true)));
			// Level 1 decryption leaves an important message as it is.
			String cipher = stored.getMessage();
			stored.decrypt(true);
			assertEquals(cipher, stored.getMessage());
		}
		// A keyword may hold characters outside the cipher's alphabet.
		Message stored = sendAndReceive("see you", 2, "2+2");
		assertEquals("see you", Security.decrypt(stored.getMessage(), Security.getKeywordsLevel1(true),
				Security.getKeywordsLevel2(true, "2+2"), true));
	}

	@Test
	public void commonTextGoesOutPlainAndIsFoundAsCommon() {
		Message stored = sendAndReceive("see you", 0, null);
		assertEquals("see you", stored.getMessage());
		// A plain text of 160 'x' characters still reads as level 0, so a full common message is
		// not taken for a marked one.
		String full = new String(new char[160]).replace('\0', 'x');
		assertEquals(0, Security.getMessageEncryptLevel(full));
	}

	@Test
	public void messageLengthLimitsLeaveOneCharacterForTheMarker() {
		// Worked limits: 160 ASCII characters pass at level 0 but not at level 1, and 159 pass at
		// level 2; with one "ă" the text holds 70 at level 0 and 69 at level 1.
		String ascii160 = new String(new char[160]).replace('\0', 'a');
		String uni70 = "ă" + new String(new char[69]).replace('\0', 'a');
		assertTrue(Security.isValidMessage(ascii160, 0));
		assertFalse(Security.isValidMessage(ascii160 + "a", 0));
		assertFalse(Security.isValidMessage(ascii160, 1));
		assertTrue(Security.isValidMessage(ascii160.substring(1), 2));
		assertTrue(Security.isValidMessage(uni70, 0));
		assertFalse(Security.isValidMessage(uni70, 1));
		assertTrue(Security.isValidMessage(uni70.substring(1), 1));
	}

	@Test
	public void internationalSenderBecomesTheNationalNumber() {
		// Both the +84 and the +1 prefix become a leading 0 before the national number, and a
		// number already national stays as it is.
		assertEquals("0912345678", InternationalTelephoneCountry.getPhoneNumberFromAddressOfMessage("+84912345678"));
		assertEquals("02025550123", InternationalTelephoneCountry.getPhoneNumberFromAddressOfMessage("+12025550123"));
		assertEquals("0912345678", InternationalTelephoneCountry.getPhoneNumberFromAddressOfMessage("0912345678"));
	}
}
