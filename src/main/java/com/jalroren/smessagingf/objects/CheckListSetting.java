/*
 * Builds a multi-choice dialog over a range of inbox levels. Subclasses supply the title and how
 * each level's flag is read and written in RMS. Choices stay in a local array until OK; then every
 * level in the range is written and RMS is saved once.
 */
package com.jalroren.smessagingf.objects;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalroren.smessagingf.R;
import com.jalroren.smessagingf.util.RMS;

/**
 * A check list of the inboxes from mFirstLevel to mLastLevel, checked from RMS and stored there on
 * OK.
 */
public abstract class CheckListSetting extends DialogFragment {
	/**
	 * The full range 0 to 2. Subclasses narrow it, for example by starting at 1 or ending at the
	 * current inbox level.
	 */
	protected int mFirstLevel = 0;
	protected int mLastLevel = 2;

	protected abstract int getTitle();

	protected abstract boolean isChecked(RMS rms, int level);

	protected abstract void setChecked(RMS rms, int level, boolean checked);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final RMS rms = RMS.getInstance();
		int[] inboxes = { R.string.common_message, R.string.security_message, R.string.important_message };
		// Item i stands for level mFirstLevel + i. For example, first 1 and last 2 give two items,
		// for levels 1 and 2.
		String[] items = new String[mLastLevel - mFirstLevel + 1];
		// Changed by the item listener as boxes are tapped and read only on OK, so Cancel discards
		// every change.
		final boolean[] checked = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = getString(inboxes[mFirstLevel + i]);
			checked[i] = isChecked(rms, mFirstLevel + i);
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(getTitle())
				.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < checked.length; i++) {
							setChecked(rms, mFirstLevel + i, checked[i]);
						}
						// The set calls above change RMS only in memory; this save stores them.
						rms.save();
					}
				})
				.setNegativeButton(R.string.pop_up_cancel, null)
				.create();
	}
}
