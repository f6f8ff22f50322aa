/*
 * Shares a link through the Facebook SDK using static state. init must run before share or
 * onActivityResult, because both use the objects it creates.
 */
package com.jalroren.smessagingf.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Sharing a link on Facebook through the Facebook SDK.
 */
public class Facebook {
	private static CallbackManager sCallbackManager;
	private static ShareDialog sShareDialog;

	/**
	 * The dialog is bound to this activity, so sharing shows over it.
	 */
	public static void init(Activity activity) {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		sCallbackManager = CallbackManager.Factory.create();
		sShareDialog = new ShareDialog(activity);
	}

	/**
	 * Called from the host activity's onActivityResult so the SDK receives the share dialog's
	 * result.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The url is parsed as is; its format is not checked here.
	 */
	public static void share(String title, String description, String url) {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(description)
				.setContentUrl(Uri.parse(url))
				.build();
		sShareDialog.show(content);
	}
}
