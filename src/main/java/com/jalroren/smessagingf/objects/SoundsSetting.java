package com.jalroren.smessagingf.objects;

import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.util.RMS;

/**
 * Sound on a new message, per inbox up to the current one.
 */
public class SoundsSetting extends CheckListSetting {
	public void setLevelEncrypt(int levelEncrypt) {
		mLastLevel = levelEncrypt;
	}

	@Override
	protected int getTitle() {
		return R.string.sounds;
	}

	@Override
	protected boolean isChecked(RMS rms, int level) {
		return rms.isSoundLevel(level);
	}

	@Override
	protected void setChecked(RMS rms, int level, boolean checked) {
		rms.setSoundLevel(level, checked);
	}
}
