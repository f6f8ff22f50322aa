/*
 * Shows the settings list for one encryption level and opens the chosen setting: sound and vibrate
 * dialogs for that level, a stay-signed-in dialog, the password screens for levels 1 and 2, or a
 * contact sync. The sync walks the stored contacts on a worker thread, refreshing names and photos
 * from the system contacts. It then posts to a handler on the main thread, which closes the
 * progress dialog. While the sync runs, mIsSyncedContact is false and back is ignored. RMS
 * settings are saved on every pause.
 */
package com.jalroren.smessagingf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalroren.smessagingf.adapters.ArrayAdapter_Listview_Image_Text;
import com.jalroren.smessagingf.databaseHandle.operation.ContactManagement;
import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.SoundsSetting;
import com.jalroren.smessagingf.objects.StayedSignedInSetting;
import com.jalroren.smessagingf.objects.VibratesSetting;
import com.jalroren.smessagingf.resources.ResourceManagement;
import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Util;

import java.util.ArrayList;

public class SettingActivity extends DefaultActivity {
  private int mLevelEncryptIndex;

  // Manager
  private MessageManagement mMessageManagement;

  // Layout controller
  private ListView mListViewSettings;
  private Button mbtnBack;
  private ArrayAdapter_Listview_Image_Text mArrayAdapter;

  // Dialog
  ProgressDialog mProgressDialog;
  // Handle
  Handler mHandler;
  /**
   * True unless a sync is running; backActivity finishes only while it is true.
   */
  private boolean mIsSyncedContact = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    loadAdmod();

    // Load global
    mMessageManagement = MessageManagement.getInstance();

    Intent intent = mActivity.getIntent();
    mLevelEncryptIndex = intent.getIntExtra(Defines.PASS_DATA_LEVEL, 0);

    getFormWidgets();
    addEventsForWidgets();
    setFormWidgets();

    // Progress dialog
    mProgressDialog = new ProgressDialog(mActivity);
    mProgressDialog.setMessage(getString(R.string.waiting));
    // Not cancellable, so the dialog stays up until the handler dismisses it.
    mProgressDialog.setCancelable(false);

    // Handle
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        mProgressDialog.dismiss();
        RMS.getInstance().setUpdateUI(true);
        Util.showToastMessage(mActivity, R.string.sync_contact_success);
        mIsSyncedContact = true;
      }
    };
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    RMS.getInstance().save();
  }

  @Override
  public void onBackPressed() {
    backActivity();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void backActivity() {
    if (mIsSyncedContact) {
      finish();
    }
  }

  private void getFormWidgets() {
    mListViewSettings = (ListView) findViewById(R.id.listViewSettings);
    mbtnBack = (Button) findViewById(R.id.btn_back);
  }

  private void addEventsForWidgets() {
    mbtnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backActivity();
      }
    });

    mListViewSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions follow the order of R.array.settings and are matched against the Defines
        // constants; any unmatched position does nothing.
        switch (position) {
        case Defines.SETTINGS_SOUNDS:
          soundSettings();
          break;
        case Defines.SETTINGS_VIBRATES:
          vibrateSettings();
          break;
        case Defines.SETTINGS_STAYED_SIGNED_IN:
          StayedSignedInSettings();
          break;
        case Defines.SETTINGS_CHANGE_PASSWORD_SECURITY:
          // The number is passed to ChangePassword as the level extra.
          changePassword(1);
          break;
        case Defines.SETTINGS_CHANGE_PASSWORD_IMPORTANT:
          changePassword(2);
          break;
        case Defines.SETTINGS_SYNC_CONTACT:
          updateSystemContact();
          break;
        }
      }
    });
  }

  private void setFormWidgets() {
    String[] settingsMenu = getResources().getStringArray(R.array.settings);
    mArrayAdapter = new ArrayAdapter_Listview_Image_Text(mActivity, R.layout.item_setting,
        settingsMenu, ResourceManagement.sIcon_setting);
    mListViewSettings.setAdapter(mArrayAdapter);
  }

  private void soundSettings() {
    SoundsSetting soundsSetting = new SoundsSetting();
    // The sound and vibrate dialogs get the level this screen was opened for; the stay-signed-in
    // dialog gets no level.
    soundsSetting.setLevelEncrypt(mLevelEncryptIndex);
    soundsSetting.show(getFragmentManager(), "Sounds");
  }

  private void vibrateSettings() {
    VibratesSetting vibrateSetting = new VibratesSetting();
    vibrateSetting.setLevelEncrypt(mLevelEncryptIndex);
    vibrateSetting.show(getFragmentManager(), "Vibrates");
  }

  private void StayedSignedInSettings() {
    StayedSignedInSetting stayedSignIn = new StayedSignedInSetting();
    stayedSignIn.show(getFragmentManager(), "StayedSignedIn");
  }

  private void changePassword(int levelEncrypt) {
    Intent intent = new Intent(this, ChangePassword.class);
    intent.putExtra(Defines.PASS_DATA_LEVEL, levelEncrypt);
    startActivity(intent);
  }

  private void updateSystemContact() {
    mProgressDialog.show();
    // Set before the thread starts so that back is blocked from the first moment; the handler sets
    // it back.
    mIsSyncedContact = false;
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Do updatation
        MessageManagement messageManagement = MessageManagement.getInstance();
        // Runs off the main thread, so each contact's system lookup and database write happen in
        // the background.
        ArrayList<Contact> contactList = messageManagement.getContacts();
        for (Contact contact : contactList) {
          checkUpdateContact(contact);
        }

        // Send message to handle
        Message msg = mHandler.obtainMessage();
        mHandler.sendMessage(msg);
      }
    });

    thread.start();
  }

  private void checkUpdateContact(Contact contact) {
    boolean isUpdate = false;
    // Contacts are matched to the system by phone number. A found contact takes the system name
    // and photo, and a null system photo clears the stored one. A contact no longer found but
    // marked as existing is reset to an empty id, its number as its name, and an empty photo.
    Contact systemContact = ContactManagement.getContactSystemWithNumber(mActivity,
        contact.getPhoneNumber());
    if (systemContact != null) {
      if (!contact.getName().equals(systemContact.getName())) {
        isUpdate = true;
        contact.setName(systemContact.getName());
      }
      if (systemContact.getPhotoUri() == null) {
        if (contact.getPhotoUri() != null) {
          isUpdate = true;
          contact.setPhotoUri(null);
        }
      } else {
        if (!systemContact.getPhotoUri().equals(contact.getPhotoUri())) {
          isUpdate = true;
          contact.setPhotoUri(systemContact.getPhotoUri());
        }
      }
    } else if (contact.isExist()) {
      isUpdate = true;
      contact.setId("");
      contact.setName(contact.getPhoneNumber());
      contact.setPhotoUri("");
    }

    // Only changed contacts are written and flag the UI for a refresh, so an unchanged contact
    // costs just one lookup.
    if (isUpdate) {
      mMessageManagement.updateContact(contact);
      RMS.getInstance().setUpdateUI(true);
    }
  }
}
