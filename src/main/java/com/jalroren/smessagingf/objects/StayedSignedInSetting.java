package com.jalroren.smessagingf.objects;

import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.util.RMS;

/**
 * Stay signed in to the security and important inboxes. Unchecking a level also forgets its saved
 * password.
 */
public class StayedSignedInSetting extends CheckListSetting {
	public StayedSignedInSetting() {
		mFirstLevel = 1;
	}

	@Override
	protected int getTitle() {
		return R.string.stayed_signed_in;
	}

	@Override
	protected boolean isChecked(RMS rms, int level) {
		return (level == 1) ? rms.isStayedSignIn1() : rms.isStayedSignIn2();
	}

	@Override
	protected void setChecked(RMS rms, int level, boolean checked) {
		if (level == 1) {
			rms.setStayedSignIn1(checked);
			if (!checked) {
				rms.setSavePasswordLevel1("");
			}
		} else {
			rms.setStayedSignIn2(checked);
			if (!checked) {
				rms.setSavePasswordLevel2("");
			}
		}
	}
}
