/*
 * Wraps the support-library permission calls and offers a blocking dialog for when a required
 * permission is refused. The check and the request are independent static helpers. The dialog
 * leaves the calling activity with only two exits: the app's settings page, or closing the
 * activity.
 */
package com.jalroren.smessagingf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permissions: checks, requests, and the way out when one is refused.
 */
public class Permission {
	/**
	 * True only for PERMISSION_GRANTED; a denied permission, or one never asked for, gives false.
	 */
	public static boolean isEnablePermission(Activity activity, String permission) {
		return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for one permission. The answer comes back to the activity's onRequestPermissionsResult
	 * with this same requestCode.
	 */
	public static void requesPermission(Activity activity, String permission, int requestCode) {
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}

	// The app cannot work without the permission: open its settings page, or exit.
	public static void showRequestGoSettingOrExit(final Activity activity) {
		// The dialog is not cancelable, so Back cannot dismiss it, and both buttons finish the
		// activity.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.permission_title)
				.setMessage(R.string.permission_request)
				.setCancelable(false)
				.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The "package" URI names this app, so the system opens its details page
						// rather than a settings list.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
						activity.finish();
					}
				})
				.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).create().show();
	}
}
