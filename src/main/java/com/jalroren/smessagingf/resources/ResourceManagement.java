package com.jalroren.smessagingf.resources;

public class ResourceManagement {
	/**
	 * These arrays are public and not final, so a write through any reference changes the values
	 * every reader sees.
	 */
	public static int[] sIcon_slide_bar_menu_common_message = {
			2130837650, 2130837663, 2130837666, 2130837654,
			2130837652, 2130837657, 2130837661, 2130837658
	};
	
	public static int[] sIcon_slide_bar_menu_security_message = {
			2130837651, 2130837642, 2130837663, 2130837666,
			2130837654, 2130837652, 2130837657, 2130837661, 2130837658
	};
	
	public static int[] sIcon_slide_bar_menu_important_message = {
			2130837650, 2130837642, 2130837663, 2130837666,
			2130837654, 2130837652, 2130837657, 2130837661, 2130837658
	};
	
	public static int[] sIcon_setting = {
			2130837662, 2130837670, 2130837667, 2130837650, 2130837651, 2130837643
	};
}
