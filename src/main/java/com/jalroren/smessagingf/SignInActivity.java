/*
 * Signs in to the security or important inbox, reading the level from the intent and that level's
 * stored password from RMS. An empty stored password means no password has been set yet for the
 * level. In that case the confirm field is shown, and the first matching pair typed becomes the
 * password. signIn validates the input, writes the password and the stay-signed-in choice to RMS,
 * stores them all with one save, and closes the screen.
 */
package com.jalroren.smessagingf;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Util;

/**
 * Sign-in to the security (1) or important (2) inbox, given by "PassDataLevel". The first time a
 * level has no password, the password typed twice becomes it. On success the inbox switches to
 * that level, and MainActivity redraws when it comes back to the front.
 */
public class SignInActivity extends DefaultActivity {
	private int mLevelEncryptIndex;
	private String mPassword;

	private EditText mEditTextPassword;
	private EditText mEditTextConfirmPassword;
	private CheckBox mCheckBoxStayedSignIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		loadAdmod();

		// Defaults to 1 when the extra is missing. Every later check tests only for 1, so any
		// other value is treated as level 2.
		mLevelEncryptIndex = getIntent().getIntExtra(Defines.PASS_DATA_LEVEL, 1);
		RMS rms = RMS.getInstance();
		// RMS was loaded by super.onCreate above, so this read must come after it.
		mPassword = (mLevelEncryptIndex == 1) ? rms.getPasswordLevel1() : rms.getPasswordLevel2();

		mEditTextPassword = (EditText) findViewById(R.id.editTextPassword);
		mEditTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
		mCheckBoxStayedSignIn = (CheckBox) findViewById(R.id.checkboxStayedSignIn);
		((ImageView) findViewById(R.id.imageViewEncryptLevelIcon)).setImageResource(
				mLevelEncryptIndex == 1 ? R.drawable.icon_encrypt1 : R.drawable.icon_encrypt2);
		((TextView) findViewById(R.id.textViewInboxType)).setText(
				mLevelEncryptIndex == 1 ? R.string.inbox_security_message : R.string.inbox_important_message);
		// The confirm field is only there for the first password of the level.
		mEditTextConfirmPassword.setVisibility(mPassword.equals("") ? View.VISIBLE : View.GONE);

		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				signIn();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Checks run in order: an empty entry, then a confirm mismatch on a level with no password,
	 * then a wrong password on a level that has one. Example: stored "" with "ab"/"ab" passes and
	 * sets "ab". Stored "ab" with "ac" shows the incorrect-password warning.
	 */
	private void signIn() {
		String password = mEditTextPassword.getText().toString();
		if (password.equals("")) {
			Util.showDialog(mActivity, R.string.pop_up_warn_enter_password);
		} else if (mPassword.equals("") && !password.equals(mEditTextConfirmPassword.getText().toString())) {
			Util.showDialog(mActivity, R.string.pop_up_warn_wrong_confirm_password);
		} else if (!mPassword.equals("") && !mPassword.equals(password)) {
			Util.showDialog(mActivity, R.string.pop_up_password_incorrect);
		} else {
			RMS rms = RMS.getInstance();
			boolean isStayedSignIn = mCheckBoxStayedSignIn.isChecked();
			if (mLevelEncryptIndex == 1) {
				// On a first sign-in this sets the new password; otherwise it writes back the same
				// value.
				rms.setPasswordLevel1(password);
				// An unchecked box leaves any earlier stay-signed-in flag and saved password as
				// they were.
				if (isStayedSignIn) {
					rms.setStayedSignIn1(true);
					rms.setSavePasswordLevel1(password);
				}
			} else {
				rms.setPasswordLevel2(password);
				if (isStayedSignIn) {
					rms.setStayedSignIn2(true);
					rms.setSavePasswordLevel2(password);
				}
			}
			// The redraw flag is held only in memory, since save does not store it. The save
			// stores the passwords and flags set above.
			rms.setUpdateUI(true);
			rms.save();
			MainActivity.setMenuEncryptLevel(mLevelEncryptIndex);
			finish();
		}
	}
}
