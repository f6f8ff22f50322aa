/*
 * Character helpers for message text: a fixed table of 66 byte codes (newline, space, hyphen,
 * digits, upper-case letters, underscore, lower-case letters) looked up by position, plus trimming
 * and replacing of whitespace in strings.
 */
package com.jalroren.smessagingf.util;

public class Character {

	private static byte ASCII[] = {0x0A, 0x20, 0x2D,
			// 0-9
			0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
			// A-Z
			0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F,
			0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5A,
			// _
			0x5F,
			// a-z
			0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x6F,
			0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7A };

	/**
	 * Linear scan returning the table position of c, or -1 if absent; for example 'A' gives 13,
	 * after three symbols and ten digits.
	 */
	public static int indexOfCharInAscii(char c) {
		int index = -1;
		int i = 0;
		while (i < ASCII.length) {
			// The whole char is compared, so a letter such as 'ũ' (0x169) is not taken for 'i'.
			if (c == ASCII[i]) {
				index = i;
				break;
			}
			i++;
		}
		return index;
	}

	/**
	 * An empty array gives true; only codes above 127 fail, so '!' passes here though it is not in
	 * the table.
	 */
	public static boolean isAsciiMessage(char[] chars) {
		for (char c : chars) {
			if (c > 127)
				return false;
		}
		return true;
	}

	public static boolean isAsciiList(char c) {
		if (indexOfCharInAscii(c) == -1)
			return false;
		else
			return true;
	}

	public static boolean isAscii(char c) {
		if (indexOfCharInAscii(c) == -1)
			return false;
		else
			return true;
	}

	/**
	 * Valid positions for getChar run from 0 to this value minus one.
	 */
	public static int getASCIILenth() {
		return ASCII.length;
	}

	public static char getChar(int index) {
		// An index outside 0..65 throws ArrayIndexOutOfBoundsException.
		return (char) ASCII[index];
	}

	/**
	 * For "  ab " the loop stops at i = 2 and returns "ab ".
	 */
	public static String leftTrim(String s) {
		int i = 0;
		while (i < s.length() && java.lang.Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return s.substring(i);
	}

	public static String rightTrim(String s) {
		// An all-whitespace string leaves i at -1, so substring(0, 0) returns "".
		int i = s.length() - 1;
		while (i >= 0 && java.lang.Character.isWhitespace(s.charAt(i))) {
			i--;
		}
		return s.substring(0, i + 1);
	}

	public static String ignoreNewLineCharacterRight(String string) {
		int i = string.length() - 1;
		// Only '\n' is stripped; a trailing "\r\n" stops at the '\r'.
		while (i >= 0 && string.charAt(i) == '\n') {
			i--;
		}
		return string.substring(0, i + 1);
	}

	public static String ignoreSpaceCharacter(String string) {
		return string.replace(" ", "");
	}

	public static String ignoreNewLineCharacter(String string) {
		// Each newline becomes one space, so the length is unchanged.
		return string.replace("\n", " ");
	}

	public static String standMessage(String originMessage) {

		// Only trailing whitespace is removed; leading spaces stay.
		return rightTrim(originMessage);

	}
}
