/*
 * Keeps only a title, description and link; the SDK's class also carries more, such as a quote or
 * hashtag.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the link to share.
 */
public class ShareLinkContent {
	private final String mContentTitle;
	private final String mContentDescription;
	private final Uri mContentUrl;

	private ShareLinkContent(Builder builder) {
		mContentTitle = builder.mContentTitle;
		mContentDescription = builder.mContentDescription;
		mContentUrl = builder.mContentUrl;
	}

	public String getContentTitle() {
		return mContentTitle;
	}

	public String getContentDescription() {
		return mContentDescription;
	}

	public Uri getContentUrl() {
		return mContentUrl;
	}

	public static class Builder {
		private String mContentTitle;
		private String mContentDescription;
		private Uri mContentUrl;

		public Builder setContentTitle(String contentTitle) {
			mContentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			mContentDescription = contentDescription;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			mContentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
