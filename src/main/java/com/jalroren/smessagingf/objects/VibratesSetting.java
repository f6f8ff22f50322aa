package com.jalroren.smessagingf.objects;

import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.util.RMS;

/**
 * Vibration on a new message, per inbox up to the current one.
 */
public class VibratesSetting extends CheckListSetting {
	public void setLevelEncrypt(int levelEncrypt) {
		mLastLevel = levelEncrypt;
	}

	@Override
	protected int getTitle() {
		return R.string.vibrates;
	}

	@Override
	protected boolean isChecked(RMS rms, int level) {
		return rms.isVibrateLevel(level);
	}

	@Override
	protected void setChecked(RMS rms, int level, boolean checked) {
		rms.setVibrateLevel(level, checked);
	}
}
