/*
 * Holds drawable resource ids grouped into four public static int arrays, three for slide bar
 * menus and one for settings; each array is an ordered list of ids with no other structure.
 */
package com.jalroren.smessagingf.resources;

import com.jalroren.smessagingf.R;

public class ResourceManagement {
	/**
	 * Eight ids with no icon_common_sms entry, unlike the two menu arrays below.
	 */
	public static int[] sIcon_slide_bar_menu_common_message = {
			R.drawable.icon_encrypt1, R.drawable.icon_spam_message, R.drawable.icon_spam_filter, R.drawable.icon_language,
			R.drawable.icon_share, R.drawable.icon_rating, R.drawable.icon_setting, R.drawable.icon_version
	};
	
	/**
	 * Nine ids; starts with icon_encrypt2 and, from the second entry on, matches the
	 * important-message array.
	 */
	public static int[] sIcon_slide_bar_menu_security_message = {
			R.drawable.icon_encrypt2, R.drawable.icon_common_sms, R.drawable.icon_spam_message, R.drawable.icon_spam_filter,
			R.drawable.icon_language, R.drawable.icon_share, R.drawable.icon_rating, R.drawable.icon_setting, R.drawable.icon_version
	};
	
	/**
	 * Differs from the security array only in its first id, icon_encrypt1.
	 */
	public static int[] sIcon_slide_bar_menu_important_message = {
			R.drawable.icon_encrypt1, R.drawable.icon_common_sms, R.drawable.icon_spam_message, R.drawable.icon_spam_filter,
			R.drawable.icon_language, R.drawable.icon_share, R.drawable.icon_rating, R.drawable.icon_setting, R.drawable.icon_version
	};
	
	public static int[] sIcon_setting = {
			R.drawable.icon_sound, R.drawable.icon_vibrate, R.drawable.icon_stayed_signed_in,
			R.drawable.icon_encrypt1, R.drawable.icon_encrypt2, R.drawable.icon_sync_contact
	};
}
