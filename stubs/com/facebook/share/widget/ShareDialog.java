package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): shows what it was asked to
 * share in a plain dialog, and posts nothing.
 */
public class ShareDialog {
	private final Activity mActivity;

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	public void show(ShareLinkContent content) {
		new AlertDialog.Builder(mActivity)
				.setTitle(content.getContentTitle())
				.setMessage(content.getContentDescription() + "\n" + content.getContentUrl())
				.setPositiveButton(android.R.string.ok, null)
				.create().show();
	}
}
