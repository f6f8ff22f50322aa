/*
 * Encrypts and decrypts text in two steps: a column-versus-row transposition through a fixed
 * 10-column character matrix, then a per-position shift of each character within the table that
 * `Character` exposes. `encrypt` writes the text down the columns and reads it back across the
 * rows, then applies the keyword shift. `decrypt` removes the shift, refills the matrix by rows,
 * reads it by columns and trims the trailing padding. The two-key overloads stack these layers and
 * must be undone in reverse order. The level helpers derive keys and hide an encryption level in
 * the last character under an extra `KEY_0` layer.
 */
package com.jalroren.smessagingf.util;

import com.jalroren.smessagingf.Defines;
import com.jalroren.smessagingf.objects.Message;

public class Security {
	// constant - const
	private static int MATRIX_COLUMN = 10;
	private static int MATRIX_ASCII_ROW = 16;
	private static int MATRIX_ACS2_ROW = 7;
	/**
	 * Cells that the text does not reach keep this value, and decrypt trims it from the right.
	 */
	private static char MATRIX_DEFAULT_VALUE = 10;// 10 is ASCII code of new line
	/**
	 * The Vigenère steps read the key at the same index as each matrix cell, so a key must be at
	 * least as long as the matrix it is used with: the 160 keys for 16-row text, the 70 keys for
	 * 7-row text.
	 */
	public static String VIGENERE_DEFAULT_160_KEY_0 = "gBfw_LkfcXk1wOofquC49fT7hI8gl5c3bpOTXZvikqaiyptAMA2cVnbW5yhH3eyS298WKH_oQ_3FktDAqJLSKyHEZCVA1Y9g1Jv3TXlSq6zpec6ryarqGhwVvrvIFTbCdMYO93ArXXXbH9w07z1Nqsr5uQKGqGH0";
	public static String VIGENERE_DEFAULT_160_KEY_1 = "l92uixTUWl0H4cPa8iEo0n8yTbNUN24gxR4xSb3SoHpIrvEeNCcWYi53Pln8pMv-i86BeaKFKzAHA1YPHkjQhZcYnsEdoBgtj1c4-kCO0i46dFhdSQQXb40ToCQ1o5u3ea2l77KOUv4D8ssADop1-FgiRYdfo2Ny";
	public static String VIGENERE_DEFAULT_160_KEY_2 = "gBiDbMU_mtFVyrttX1ZujAOMPHO4mXVJuSUn8lgNmIyPvw1__Nt6Y-FM6lJzeIU2K0_p1oSGfEqp7c0PYRCEeaT_klPT9MIuUWssyNnIzTYx2srLHnVxa6jISAOL1gcF7hXw6UMPkHjzAQ24vB0drGAudaXiG1Ij";
	public static String VIGENERE_DEFAULT_70_KEY_0 = "D42EPfJzJZvujkWoUE1tqdIDGTTicf-0x_a3DoOU8PM2F5ynWamPXaIkOxWK83GPMgvBHl";
	public static String VIGENERE_DEFAULT_70_KEY_1 = "bII-wh8axZZmSUXEJriD-Z1UpcffNKsHDR--5SypLspLO0nz9lIj7aTgKMLEZ1ItJkkBgm";
	public static String VIGENERE_DEFAULT_70_KEY_2 = "xNYUWmL8mDzM9poJrL810IArfvgoehvB2f6ZSdyHAVNyLC-ktgpJnELszUGKATGZC71ySY";

	/**
	 * The keyword1 layer is applied first, so decryption must remove keyword2 first and keyword1
	 * last, as the four-argument `decrypt` does.
	 */
	public static String encrypt(String message, String keyword1, String keyword2) {
		String encryptSMS = Security.encrypt(message, keyword1);
		encryptSMS = Security.encrypt(encryptSMS, keyword2);
		return encryptSMS;
	}

	// encrypt
	public static String encrypt(String message, String keyword) {
		// Input beyond the matrix capacity is never written into a cell, so callers keep text
		// within `isValidMessage`'s limit.
		char[] char_array = covertStringToChars(message);
		char[][] char_matrix = encrypt_CovertCharsToMatrix(char_array);
		char[] char_matrix_encrypt = encrypt_CovertMatrixToChars(char_matrix);
		char[] char_array_match_keyword = encrypt_Vigenere(char_matrix_encrypt, keyword);
		return convertCharsToString(char_array_match_keyword);
	}

	// decrypt
	public static String decrypt(String message, String keyword1, String keyword2) {
		return decrypt(message, keyword1, keyword2, false);
	}

	public static String decrypt(String message, String keyword1, String keyword2, boolean display) {
		// Only the final keyword1 layer receives `display`, because only that step turns the
		// matrix back into text.
		String decryptSMS = decrypt(message, keyword2);
		decryptSMS = decrypt(decryptSMS, keyword1, display);
		return decryptSMS;
	}

	public static String decrypt(String message, String keyword) {
		return decrypt(message, keyword, false);
	}

	public static String decrypt(String message, String keyword, boolean display) {
		char[] char_array = covertStringToChars(message);
		// decrypt: remove keyword
		char[] char_array_decrypt = decrypt_Vigenere(char_array, keyword);
		// decrypt: chars => Matrix
		char[][] char_matrix_decrypt = decrypt_CovertCharsToMatrix(char_array_decrypt);
		// decryt: array char ==> string
		return decrypt_ConvertCharsToString(decrypt_CovertMatrixToChars(char_matrix_decrypt), display);
	}

	// **** Function - support encrypt or decrypt data ****//
	private static char[] covertStringToChars(String message) {
		return message.toCharArray();
	}

	private static String convertCharsToString(char[] char_array_encrypt) {
		// The result has exactly one character per array element, padding cells included.
		String message_encrypt = "";
		for (int i = 0; i < char_array_encrypt.length; i++) {
			message_encrypt += char_array_encrypt[i];
		}
		return message_encrypt;
	}

	// a. Matrix
	// (*) Convert CHAR[] => CHAR[][]
	private static char[][] encrypt_CovertCharsToMatrix(char[] char_array) {
		int num_column = MATRIX_COLUMN;
		int num_row = MATRIX_ACS2_ROW;
		// The row count is chosen from the plaintext. For example, a short text that passes the
		// ASCII check gets a 16x10 matrix.
		if (Character.isAsciiMessage(char_array)){
			num_row = MATRIX_ASCII_ROW;
		}
		char[][] matrix = new char[num_row][num_column];
		// set value Default for Matrix
		for (int i = 0; i < num_row; i++) {
			for (int j = 0; j < num_column; j++) {
				matrix[i][j] = MATRIX_DEFAULT_VALUE;
			}
		}
		// Set Value for Matrix
		int count = 0;
		// Fills the matrix column by column. With 16 rows, input char 0 goes to [0][0], char 1 to
		// [1][0] and char 16 to [0][1]. The break only leaves the inner loop, but once count
		// reaches the length every later column breaks at once, so the remaining cells keep the
		// default.
		for (int i = 0; i < num_column; i++) {
			for (int j = 0; j < num_row; j++) {
				if (count < char_array.length) {
					matrix[j][i] = char_array[count];
				} else {
					break;
				}
				count++;
			}
		}
		return matrix;
	}

	// (*) Convert CHAR[][] => CHAR[]
	private static char[] encrypt_CovertMatrixToChars(char[][] matrix) {
		// Reading row by row completes the transposition. Output index 1 is matrix[0][1], which
		// holds input char 16 in a 16-row matrix.
		char[] char_array = new char[matrix.length * matrix[0].length];
		int count = 0;
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[0].length; j++) {
				char_array[count++] = matrix[i][j];
			}
		}
		return char_array;
	}

	// b. Vigenere
	// encrypt data
	private static char[] encrypt_Vigenere(char[] char_array, String keyword) {

		char[] char_key_array = keyword.toCharArray();
		char[] char_array_encrypt = new char[char_array.length];

		for (int i = 0; i < char_array.length; i++) {
			char_array_encrypt[i] = char_array[i];
			// Characters for which `isAsciiList` is false are copied unchanged and are never
			// shifted.
			if (Character.isAsciiList(char_array[i])) {

				// With table length L, a plain index of 5 and a key index of 3 give (5 + 3 - 1 +
				// L) % L = 7; adding L first keeps the sum non-negative before the modulo.
				int plainIndex = Character.indexOfCharInAscii(char_array[i]);
				int keyIndex = Character.indexOfCharInAscii(char_key_array[i]);

				// A keyword character outside the table has index -1, so the sum may fall below 0.
				int cipherIndex = (plainIndex + keyIndex - 1 + Character.getASCIILenth()) % Character.getASCIILenth();
				char_array_encrypt[i] = Character.getChar(cipherIndex);
			}
		}
		return char_array_encrypt;
	}

	// decrypt data
	private static char[] decrypt_Vigenere(char[] char_array, String keyword) {
		char[] char_key_array = keyword.toCharArray();
		char[] char_array_decrypt = new char[char_array.length];

		for (int i = 0; i < char_array.length; i++) {
			char_array_decrypt[i] = char_array[i];
			// Characters past the key's length are past the matrix too, which drops them.
			if (i < char_key_array.length && Character.isAsciiList(char_array[i])) {
				int cipherIndex = Character.indexOfCharInAscii(char_array[i]);
				int keyIndex = Character.indexOfCharInAscii(char_key_array[i]);

				// This inverts the encrypt formula: cipher 7 with key 3 gives 7 - 3 + 1 = 5. The
				// result lies between -L+2 and L+1, so one correction in either direction brings
				// it back into 0..L-1.
				int plainIndex = cipherIndex - keyIndex + 1;
				if (plainIndex < 0)
					plainIndex = plainIndex + Character.getASCIILenth();
				if (plainIndex >= Character.getASCIILenth())
					plainIndex = plainIndex - Character.getASCIILenth();

				char_array_decrypt[i] = Character.getChar(plainIndex);
			}
		}
		return char_array_decrypt;
	}

	// c. Matrix
	// decrypt: encrypt data => Matrix
	private static char[][] decrypt_CovertCharsToMatrix(char[] char_array) {
		int num_column = MATRIX_COLUMN;
		int num_row = MATRIX_ACS2_ROW;
		// The row count is decided again here from the Vigenère output, so the matrix shape
		// matches the one used for encryption only when this check gives the same answer for
		// ciphertext as for plaintext.
		if (Character.isAsciiMessage(char_array)){
			num_row = MATRIX_ASCII_ROW;
		}
		char[][] matrix = new char[num_row][num_column];
		int count = 0;
		// Filling row by row mirrors `encrypt_CovertMatrixToChars`; a full-length input fills
		// every cell exactly.
		for (int i = 0; i < num_row; i++) {
			for (int j = 0; j < num_column; j++) {
				if (count < char_array.length) {
					matrix[i][j] = char_array[count];
				} else {
					matrix[i][j] = MATRIX_DEFAULT_VALUE;
				}
				count++;
			}
		}
		return matrix;
	}

	// decrypt: Matrix => chars
	private static char[] decrypt_CovertMatrixToChars(char[][] matrix) {
		int num_row = matrix.length;
		int num_column = matrix[0].length;
		char[] char_array = new char[num_row * num_column];
		int count = 0;

		// Reading down the columns undoes the column-wise fill, so padding cells come out at the
		// end of the array.
		for (int i = 0; i < num_column; i++) {
			for (int j = 0; j < num_row; j++) {
				char_array[count] = matrix[j][i];
				count++;
			}
		}

		return char_array;
	}

	private static String decrypt_ConvertCharsToString(char[] char_array_decrypt, boolean display) {
		
		if(display){
			// With `display` set, the final character is overwritten with the padding value, so
			// the trim below removes it along with the trailing padding.
			char_array_decrypt[char_array_decrypt.length-1] = MATRIX_DEFAULT_VALUE;
		}
		String message_encrypt = new String(char_array_decrypt);
		// The padding cells hold the newline value, so trimming newlines on the right drops them
		// from the result.
		return Character.ignoreNewLineCharacterRight(message_encrypt);
	}

	// **** Function - support level 1 and level 2(keywords)
	// get keywords level 1 from default
	public static String getKeywordsLevel1(String message) {
		return Character.isAsciiMessage(message.toCharArray()) ? VIGENERE_DEFAULT_160_KEY_1 : VIGENERE_DEFAULT_70_KEY_1;
	}

	// get keywords level 1 from default
	public static String getKeywordsLevel1(boolean isAsciiSms) {
		return isAsciiSms ? VIGENERE_DEFAULT_160_KEY_1 : VIGENERE_DEFAULT_70_KEY_1;
	}

	// get keywords level 2 from user keywords and default key
	public static String getKeywordsLevel2(String message, String userKeywords) {
		return getKeywordsLevel2(Character.isAsciiMessage(message.toCharArray()), userKeywords);
	}

	/**
	 * Builds a key as long as the default key by alternating the user's keywords with same-length
	 * slices of the default key taken at the same offset. With a 70-character default and user
	 * text "abc", i runs from 0 to 23: even steps add "abc", odd steps add default[3i, 3i+3],
	 * giving 72 characters cut to 70. The user text must be non-empty, since its length is the
	 * divisor.
	 */
	public static String getKeywordsLevel2(boolean isAsciiSms, String userKeywords) {
		String originDefaultKey;
		if (isAsciiSms) {
			originDefaultKey = VIGENERE_DEFAULT_160_KEY_2;
		} else {
			originDefaultKey = VIGENERE_DEFAULT_70_KEY_2;
		}
		String keyLevel2 = "";
		int loopReplace = originDefaultKey.length() / userKeywords.length();
		for (int i = 0; i <= loopReplace; i++) {
			if ((i % 2) == 0) {
				keyLevel2 += userKeywords;
			} else {
				// When the default length is not a multiple of the user length, the last slice is
				// cut at the default key's end; the pieces still add up to at least the default
				// length.
				if ((userKeywords.length() * i + userKeywords.length()) <= originDefaultKey.length()) {
					keyLevel2 += originDefaultKey.substring(userKeywords.length() * i,
							userKeywords.length() * i + userKeywords.length());
				} else {
					keyLevel2 += originDefaultKey.substring(userKeywords.length() * i, originDefaultKey.length());
				}
			}
		}

		// The result is always exactly as long as the default key, so it fits the matrix.
		return keyLevel2.substring(0, originDefaultKey.length());
	}


	/**
	 * A non-zero level reserves one character, because the level marker overwrites the last
	 * character of the message.
	 */
	public static boolean isValidMessage(String sms, int levelEncypt) {
		int messageMaxLength = Defines.MESSAGE_ASCII_LENGTH;
		if (!Character.isAsciiMessage(sms.toCharArray())) {
			messageMaxLength = Defines.MESSAGE_UCS2_LENGTH;
		}
		if (levelEncypt != 0) {
			messageMaxLength--;
		}
		return (sms.length() <= messageMaxLength);
	}

	public static int getMessageMaxLength(String sms) {
		int messageMaxLength = Defines.MESSAGE_ASCII_LENGTH;
		if (!Character.isAsciiMessage(sms.toCharArray())) {
			messageMaxLength = Defines.MESSAGE_UCS2_LENGTH;
		}
		return messageMaxLength;
	}

	public static int getMessageEncryptLevel(String message) {
		// Strips the outer `KEY_0` layer that `keywordAssignmentEnter` adds, then checks its last
		// character for the level marker.
		String removeKeyLevel = Security.decrypt(message, Character.isAsciiMessage(message.toCharArray()) ? Security.VIGENERE_DEFAULT_160_KEY_0 : Security.VIGENERE_DEFAULT_70_KEY_0);
		byte[] sms_byte = removeKeyLevel.getBytes();

		int encryptLevel = 0;
		int fullLength = Security.getMessageMaxLength(removeKeyLevel);
		// A cipher has exactly the full length, so a longer text is plain too.
		if (fullLength != removeKeyLevel.length() || message.length() > fullLength) {
			encryptLevel = 0; //encrypt none!
		} else {
			// '_' means level 1, '-' means level 2, and any other final byte leaves the level at
			// 0.
			byte valueEncrypt = sms_byte[sms_byte.length - 1];
			if (valueEncrypt == 95) {//95: _  (low line)
				encryptLevel = 1;
			} else if (valueEncrypt == 45) {//45: -  (middle line)
				encryptLevel = 2;
			}
		}

		return encryptLevel;
	}

	public static String keywordAssignmentRemove(String message, int levelEncrypt) {
		if (levelEncrypt != 0) {
			// Only messages with a non-zero level carry the `KEY_0` layer, so level-0 text is
			// returned as it is.
			message = Security.decrypt(message, Character.isAsciiMessage(message.toCharArray()) ? Security.VIGENERE_DEFAULT_160_KEY_0 : Security.VIGENERE_DEFAULT_70_KEY_0);
		}
		return message;
	}

	public static String keywordAssignmentEnter(Message sms) {
		return keywordAssignmentEnter(sms.getMessage(), sms.getLevelEncrypt());
	}

	public static String keywordAssignmentEnter(String message, int levelEncrypt) {
		if (levelEncrypt != 0) {
			// The marker replaces the last byte of the already-encrypted message, so the message
			// must be non-empty.
			byte[] bytes = message.getBytes();
			if (levelEncrypt == 1) {
				bytes[bytes.length - 1] = 95; //95: _  (low line)
			} else if (levelEncrypt == 2) {
				bytes[bytes.length - 1] = 45; //45: -  (middle line)
			}

			String smsHasLevelKey = new String(bytes);

			// Wrapping the marked text in the `KEY_0` layer is what lets `getMessageEncryptLevel`
			// find the marker after one decrypt.
			message = Security.encrypt(smsHasLevelKey, Character.isAsciiMessage(smsHasLevelKey.toCharArray()) ? Security.VIGENERE_DEFAULT_160_KEY_0 : Security.VIGENERE_DEFAULT_70_KEY_0);
		}
		return message;
	}
}
