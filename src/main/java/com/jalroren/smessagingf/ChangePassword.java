/*
 * An activity that replaces one of two stored passwords, chosen by the integer intent extra under
 * PASS_DATA_LEVEL, where 1 selects level one and anything else selects level two. onCreate reads
 * the level first, then finds the widgets, wires the click handlers and sets the level icon; the
 * last two steps need the widget fields that the lookup fills in. Pressing OK runs changePassword,
 * which checks the input against the RMS singleton and writes the new password through its
 * setters. onPause then calls RMS.save(), which also runs after finish().
 */
package com.jalroren.smessagingf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Util;

public class ChangePassword
extends DefaultActivity
{

	private EditText mEditTextOldPassword;
	private EditText mEditTextPassword;
	private EditText mEditTextConfirmPassword;
	private Button mButtonOk;
	private Button mbtnBack;

	private ImageView mImageViewEncryptLevelIcon;

	/**
	 * Only 1 means level one; a missing extra gives the default 0, which falls to level two.
	 */
	private int mLevelEncryptIndex;
	private int mInBoxMessage;

	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		loadAdmod();

		// Lay muc ma hoa
		mLevelEncryptIndex = mActivity.getIntent().getIntExtra (Defines.PASS_DATA_LEVEL, 0 /*Default*/);
		// Example: a launch without the extra gives 0, which selects the inbox_important_message
		// string.
		if (mLevelEncryptIndex == 1)
		{
			mInBoxMessage = R.string.inbox_security_message;
		}
		else
		{
			mInBoxMessage = R.string.inbox_important_message;
		}

		// Khai bao
		getFormWidgets ();

		// Cai dat cac su kien
		addEventsForWidgets ();

		// Hien thi noi dung cho cac widget
		setFormWidgets ();
	}

	public void onResume()
	{
		super.onResume();
	}

	public void onPause()
	{
		super.onPause();

		// luu cac tuy chon trong RMS
		RMS.getInstance ().save ();
	}

	@Override
	public void onBackPressed ()
	{
		finish ();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run before addEventsForWidgets and setFormWidgets, because both use these fields.
	 */
	private void getFormWidgets ()
	{
		mEditTextOldPassword = (EditText)findViewById(R.id.editTextOldPassword);
		mEditTextPassword = (EditText)findViewById(R.id.editTextPassword);
		mEditTextConfirmPassword = (EditText)findViewById(R.id.editTextConfirmPassword);
		mButtonOk = (Button)findViewById(R.id.btnOk);
		mbtnBack = (Button)findViewById(R.id.btn_back);
		mImageViewEncryptLevelIcon = (ImageView)findViewById(R.id.imageViewEncryptLevelIcon);

	}

	private void addEventsForWidgets ()
	{
		//  Xu ly su kien khi nhan vao nut Ok
		mButtonOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				changePassword();
			}
		});
		// Xu ly su kien khi nhan vao nut back
		mbtnBack.setOnClickListener (new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish ();
			}
		});
	}

	private void setFormWidgets ()
	{
		// Hien thi icon muc ma hoa
		if (mLevelEncryptIndex == 1)
		{
			mImageViewEncryptLevelIcon.setImageResource(R.drawable.icon_encrypt1);
		}
		else
		{
			mImageViewEncryptLevelIcon.setImageResource(R.drawable.icon_encrypt2);
		}
	}

	/**
	 * Checks run in order, and the first failure shows its dialog and stops. Example: stored
	 * "abc", old input "abc", new "x", confirm "y" passes the first two checks and then shows the
	 * confirm-mismatch dialog.
	 */
	private void changePassword ()
	{
		String ls_old_password;
		RMS rms = RMS.getInstance();
		if ( mLevelEncryptIndex == 1)
		{
			ls_old_password = rms.getPasswordLevel1();
		}
		else
		{
			ls_old_password = rms.getPasswordLevel2();
		}

		// 1. Check old password
		if (mEditTextOldPassword.getText().toString().equals("") || ls_old_password.equals(mEditTextOldPassword.getText().toString()) == false)
		{
			Util.showDialog(mActivity, R.string.pop_up_old_password_incorrect);
		}
		else if (mEditTextPassword.getText().toString().equals(""))
		{
			Util.showDialog(mActivity, R.string.pop_up_warn_enter_password);
		}
		// 2. Check confirm password
		else if (mEditTextPassword.getText().toString().equals(mEditTextConfirmPassword.getText().toString()) == false )
		{
			Util.showDialog(mActivity, R.string.pop_up_warn_wrong_confirm_password);
		}
		// 3. Check both conditions again before saving
		else if (ls_old_password.equals(mEditTextOldPassword.getText().toString()) && mEditTextPassword.getText().toString().equals(mEditTextConfirmPassword.getText().toString()))
		{
			// Thay doi mat khau trong RMS
			if (mLevelEncryptIndex == 1)
			{
				rms.setPasswordLevel1(mEditTextPassword.getText().toString());
				// The same level's stay-signed-in flag and saved password are reset together with
				// the password, so neither keeps the old value.
				rms.setStayedSignIn1(false);
				rms.setSavePasswordLevel1("");
			}
			else
			{
				rms.setPasswordLevel2(mEditTextPassword.getText().toString());
				rms.setStayedSignIn2(false);
				rms.setSavePasswordLevel2("");
			}
			finish ();
			Util.showToastMessage(mActivity, R.string.pop_up_change_password_successful);
		}
		else
		{
			Util.showDialog(mActivity, R.string.pop_up_change_password_failed);
		}
	}
}
