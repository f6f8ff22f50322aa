/*
 * Handles incoming SMS broadcasts: each PDU is parsed into a Message, compared with the last
 * stored message for the same address and level, checked for spam and stored. Spam is stored with
 * its flag set and the user is not told. Other messages update the unread count and trigger a
 * notification, or vibrate, sound and a UI refresh. The fields carry the current message and its
 * unread decision from progressReceive into informToUser and updateIcon, so each PDU is handled
 * fully before the next one starts.
 */
package com.jalroren.smessagingf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalroren.smessagingf.databaseHandle.operation.MessageManagement;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.objects.SpamContent;
import com.jalroren.smessagingf.util.InternationalTelephoneCountry;
import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Util;

import java.util.ArrayList;

public class ReceiveSMS extends BroadcastReceiver {
  private Message mMessage;
  private MessageManagement mMessageManagement;
  private Context mContext;
  private boolean mIsIncreaseUnreadMessage = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    mContext = context;
    mMessageManagement = new MessageManagement(context);
    // RMS is set up before any message work, because the settings and unread counters read later
    // come from it.
    RMS.getInstance().init(context);
    progressReceive(context,intent);
  }

  private void progressReceive(Context context, Intent intent){
    String format;
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      // Every PDU is handled as a separate message.
      Object[] smsExtra = (Object[]) bundle.get("pdus");
      for (int i = 0; i < smsExtra.length; i++) {
        SmsMessage sms;
        // Android M and above passes the PDU format in the "format" extra, which the two-argument
        // createFromPdu takes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          format = bundle.getString("format");
          sms = SmsMessage.createFromPdu((byte[]) smsExtra[i], format);
        } else {
          sms = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
        }
        String originalMessage = sms.getMessageBody();
        String phonenumber = InternationalTelephoneCountry.getPhoneNumberFromAddressOfMessage(sms.getOriginatingAddress());
        Util.LOG("FROM: " + phonenumber + ": " + originalMessage + " -->leng = " + originalMessage.length());
        mMessage = mMessageManagement.createSMSReceived(originalMessage, phonenumber);
        // The new message is compared with the last stored one for the same address and level;
        // when egnore returns true, it is neither stored nor announced.
        Message lastMessage = mMessageManagement.getLastMessage(mMessage.getAddress(),
            mMessage.getLevelEncrypt());

        if (!mMessage.egnore(lastMessage)) {
          Util.LOG("Receive:");
          Util.LOG(mMessage);
          // Check for spam messsage
          if (isSpamMessage(mMessage)) {
            Util.LOG("Spam message");
            mMessage.setSpam(true);
            mMessageManagement.addMessage(mMessage);
          } else {
            // Read before addMessage, so it reflects whether the previous last message was read,
            // not the new one.
            mIsIncreaseUnreadMessage = mMessageManagement.isReadLastMessage(
                mMessage.getLevelEncrypt(), mMessage.getAddress());
            mMessageManagement.addMessage(mMessage);
            informToUser();
          }
        }
        // Stops the ordered broadcast from reaching lower-priority receivers; this happens for
        // every PDU, whether it was stored, flagged as spam or skipped.
        abortBroadcast();
      }
    }
  }

  private void informToUser() {
    // Update
    RMS rms = RMS.getInstance();
    rms.setUpdateUI(true);

    // With neither screen running, the unread counter is raised and a notification is posted.
    // Otherwise the level's vibrate and sound settings apply and the running screen is asked to
    // refresh, with the main screen also raising the counter. Levels other than 0 to 2 get neither
    // vibrate nor sound.
    if (!MainActivity.isRunning() && !ConversationActivity.isRunning()) {
      updateIcon();
      Util.pushNotification(mContext, mMessage);
    } else {
      // Vibrate/Sound settings
      if ((mMessage.getLevelEncrypt() == 0 && rms.isVibrateLevel0())
          || (mMessage.getLevelEncrypt() == 1 && rms.isVibrateLevel1())
          || (mMessage.getLevelEncrypt() == 2 && rms.isVibrateLevel2())) {
        Util.setVibrate(mContext, 500);
      }
      if ((mMessage.getLevelEncrypt() == 0 && rms.isSoundLevel0())
          || (mMessage.getLevelEncrypt() == 1 && rms.isSoundLevel1())
          || (mMessage.getLevelEncrypt() == 2 && rms.isSoundLevel2())) {
        Util.playRingtone(mContext);
      }

      if (MainActivity.isRunning()) {
        updateIcon();
        MainActivity.requestUpdateUI();
      } else if (ConversationActivity.isRunning()) {
        ConversationActivity.requestUpdateUI();
      }
    }
  }

  private void updateIcon() {
    RMS rms = RMS.getInstance();
    if (mIsIncreaseUnreadMessage) {
      rms.saveIncreaseUnreadMessage(mMessage.getLevelEncrypt());
    }
  }

  public boolean isSpamMessage(Message sms) {
    ArrayList<SpamContent> spamContents = mMessageManagement.getSpamContentList();
    String phonenumber = InternationalTelephoneCountry.getPhoneNumberFromAddressOfMessage(sms.getAddress());

    // The first matching entry wins. Contact entries match when their stored text contains the
    // normalised sender number, and content entries match when the body contains their text. An
    // empty list means no spam.
    for (SpamContent spamContent : spamContents) {
      if (spamContent.isSpamContact()) {
        if (spamContent.getSpamContent().contains(phonenumber)) {
          return true;
        }
      } else {
        if (sms.getMessage().contains(spamContent.getSpamContent())) {
          return true;
        }
      }
    }
    return false;
  }
}
