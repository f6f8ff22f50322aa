/*
 * Keeps the app's chosen language in a static field and pushes it into the resources'
 * configuration locale. It also reads the device's default language and its Android ID, logging
 * both through Util.LOG.
 */
package com.jalroren.smessagingf.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.Locale;

public class Device {
	public static final String LANGUAGE_EN = "en";
	public static final String LANGUAGE_NONE = "NONE";
	public static final String LANGUAGE_VI = "vi";
	public static final int LANGUAGE_VALUE_VI = 0;
	public static final int LANGUAGE_VALUE_EN = 1;

	/**
	 * Null until setLanguage first runs; getLanguage returns it as is.
	 */
	private static String m_currentLanguage;

	public static void setLanguage(Context context, String language) {
		// Skips all work when the language is unchanged; the first call always proceeds because
		// the field starts null.
		if (!language.equals(m_currentLanguage)) {
			m_currentLanguage = language;
			// NONE follows the device, keeping its language only if it is vi; a device in fr gives
			// en.
			if (m_currentLanguage.equals(LANGUAGE_NONE)) {
				m_currentLanguage = Device.getDeviceLanguage();
				if (!m_currentLanguage.equals(LANGUAGE_VI))
					m_currentLanguage = LANGUAGE_EN;
			}
			// Copies the current configuration, sets its locale and writes it back, changing only
			// this context's Resources.
			Configuration config = new Configuration(context.getResources()
					.getConfiguration());
			config.locale = new Locale(m_currentLanguage);
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
	}

	public static String getLanguage() {
		return m_currentLanguage;
	}

	/**
	 * Get language on device
	 * 
	 * @return language code of the default locale
	 */
	public static String getDeviceLanguage() {
		Util.LOG("device language: " + Locale.getDefault().getLanguage());
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Get device id
	 * 
	 * @param activity
	 *            activity
	 * @return deviceId
	 */
	public static String getDeviceId(Activity activity) {
		String deviceId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Util.LOG("Device Id: " + deviceId);
		return deviceId;
	}
}
