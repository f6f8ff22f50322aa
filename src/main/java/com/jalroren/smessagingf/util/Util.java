/*
 * Static helpers used across the app: flag-gated debug logging, toasts and one-button dialogs,
 * phone-number and date-string checks, and ordering of messages by date. `pushNotification` builds
 * a notification whose target screen, vibration and sound depend on the message's encryption level
 * and the settings read from `RMS`. `updateIcon` sets the launcher badge through `ShortcutBadger`,
 * with the count for that badge also taken from `RMS`.
 */
package com.jalroren.smessagingf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.jalroren.smessagingf.ConversationActivity;
import com.jalroren.smessagingf.Defines;
import com.jalroren.smessagingf.MainActivity;
import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.databaseHandle.operation.ContactManagement;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Util {
	// show log
	private static boolean m_isShowLog = false;
	private static String m_LOG = "SMS_SECURITY";

	public static void LOG(String log) {
		if (m_isShowLog) {
			Log.d(m_LOG, log);
		}
	}

	public static void LOG(Message sms) {
		// Joins the message fields with single spaces into one log line.
		Util.LOG(sms.getId() + " " + sms.getAddress() + " " + sms.getMessage() + " " + sms.getLevelEncrypt() + " "
				+ sms.isReceive() + " " + sms.isRead() + " " + sms.getDate() + " " + sms.getStatus() + " "
				+ sms.isLast() + " " + sms.isSpam());
	}

	public static void LOG(Contact contact) {
		LOG(contact.getId() + " " + contact.getName() + " " + contact.getPhoneNumber() + " "
				+ ((contact.getPhotoUri() == null) ? "" : contact.getPhotoUri()));
	}

	public static void showToastMessage(Activity activity, int stringID) {
		Toast.makeText(activity, activity.getString(stringID), Toast.LENGTH_LONG).show();
	}

	public static void showDialog(Activity activity, String stringID) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.message)
				.setMessage(stringID)
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					// The empty listener leaves the OK button with its default behaviour of
					// dismissing the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	public static void showDialog(Activity activity, int stringID) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.message)
				.setMessage(stringID)
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	public static void showDialog(Activity activity, String title, String stringID) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(stringID)
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	public static void showDialog(Activity activity, int title, int stringID) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(stringID)
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().show();
	}

	public static void showToastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Lists codes 0 to 126 that `TextUtils.isGraphic` accepts, plus 32 marked as space and 10
	 * emitted bare. The output goes through `LOG`, so it only appears when logging is on.
	 */
	public static void printAscii() {
		String str = "byte[] ASCII = {\n";
		for (int i = 0; i < 127; i++) {
			if (i == 10) {
				str += i + ",\n";
			}
			if (i == 32) {
				str += i + ", //space \n";
			} else if (TextUtils.isGraphic((char) i)) {
				str += i + ", //" + ((char) i) + "\n";
			}
		}

		LOG(str + "};");
	}

	// Util
	public static boolean isValidPhoneNumber(String number) {
		return Patterns.PHONE.matcher(number).matches();
	}

	/**
	 * Compares the part of each string after the time prefix. This requires `date` to be formatted
	 * with `DATE_AND_TIME_FORMAT`, starting with the time and at least as long as that pattern.
	 */
	public static boolean isToday(String date) {
		String today = new SimpleDateFormat(Defines.DATE_AND_TIME_FORMAT).format(Calendar.getInstance().getTime());
		String splitDate = date.substring(Defines.TIME_FORMAT.length(), Defines.DATE_AND_TIME_FORMAT.length());
		String splitToday = today.substring(Defines.TIME_FORMAT.length(), Defines.DATE_AND_TIME_FORMAT.length());

		return splitDate.equals(splitToday);
	}

	/**
	 * Any format other than `TIME_FORMAT` or `DATE_FORMAT` yields "". The date branch drops a
	 * fixed prefix the length of "HH:mm:ss, ".
	 */
	public static String getDateTimeFormat(String format, String date) {
		String output = "";
		if (format.equals(Defines.TIME_FORMAT)) {
			output = date.substring(0, format.length());
		} else if (format.equals(Defines.DATE_FORMAT)) {
			output = date.substring("HH:mm:ss, ".length(), date.length());
		}
		return output;
	}

	/**
	 * Returns 1, -1 or 0 as the first message's parsed date is later than, earlier than or equal
	 * to the second's.
	 */
	public static int compare(Message current, Message another) {
		SimpleDateFormat sdf = new SimpleDateFormat(Defines.DATE_AND_TIME_FORMAT);
		Date myDate = null;
		Date anotherDate = null;
		try {
			myDate = sdf.parse(current.getDate());
			anotherDate = sdf.parse(another.getDate());
		} catch (ParseException e) {
			LOG(e.toString());
		}
		return (myDate.compareTo(anotherDate) > 0 ? 1 : (myDate.compareTo(anotherDate) < 0 ? -1 : 0));
	}

	public static void pushNotification(Context context, Message sms) {
		// init data application
		RMS rms = RMS.getInstance();
		// Settings must be loaded before the vibrate and sound flags below are read.
		rms.init(context);

		Intent resultIntent;
		// Level-0 messages open the conversation directly; encrypted ones open `MainActivity`
		// instead.
		if (sms.getLevelEncrypt() == 0) {
			resultIntent = new Intent(context, ConversationActivity.class);
		} else {
			resultIntent = new Intent(context, MainActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable(Defines.PASS_BUNDLE, sms);
		resultIntent.putExtra(Defines.PASS_DATA_FROM, Defines.CONVERSATION_FROM_PUSH_NOTIFICATION);
		resultIntent.putExtra(Defines.PASS_DATA_SMS, bundle);
		// Request code 0 with `FLAG_UPDATE_CURRENT` reuses one pending intent, replacing its
		// extras with the latest message.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		mBuilder.setContentIntent(resultPendingIntent);
		mBuilder.setSmallIcon(R.drawable.icon);
		mBuilder.setContentTitle(ContactManagement.getNameContactSystem(context, sms.getAddress()));
		mBuilder.setContentText(sms.getMessage());
		mBuilder.setAutoCancel(true);// dismiss the notification when the user taps it

		// Each level has its own setting; a level outside 0 to 2 gets neither vibration nor sound.
		if (((sms.getLevelEncrypt() == 0) && rms.isVibrateLevel0())
				|| (sms.getLevelEncrypt() == 1) && rms.isVibrateLevel1()
				|| (sms.getLevelEncrypt() == 2) && rms.isVibrateLevel2()) {
			// The pattern alternates pauses and vibrations: wait 500 ms, vibrate 1000 ms, wait 500
			// ms, vibrate 1000 ms.
			mBuilder.setVibrate(new long[] { 500, 1000, 500, 1000 });
		}

		if (((sms.getLevelEncrypt() == 0) && rms.isSoundLevel0())
				|| (sms.getLevelEncrypt() == 1) && rms.isSoundLevel1()
				|| (sms.getLevelEncrypt() == 2) && rms.isSoundLevel2()) {
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mBuilder.setSound(alarmSound);
		}

		// A fixed id means each new notification replaces the previous one.
		int mNotificationId = 1;
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}

	public static void setVibrate(Activity activity, int milisecond) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milisecond);
	}

	public static void setVibrate(Context context, int milisecond) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milisecond);
	}

	public static void playRingtone(Context context) {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		r.play();
	}

	/**
	 * Unread level-0 and level-1 messages always count toward the badge; level-2 messages count
	 * only when sound or vibration is enabled for level 2.
	 */
	public static void updateIcon(Context context) {
		RMS rms = RMS.getInstance();
		int number_unread = rms.getUnreadMessageEncrypNone();
		number_unread += rms.getUnreadMessageEncryptLevel1();
		if (rms.isSoundLevel2() || rms.isVibrateLevel2()) {
			number_unread += rms.getUnreadMessageEncryptLevel2();
		}
		updateIcon(context, number_unread);
	}

	public static void updateIcon(Activity activity, int number) {
		ShortcutBadger.applyCount(activity, number);
	}

	public static void updateIcon(Context context, int number) {
		ShortcutBadger.applyCount(context, number);
	}
}
