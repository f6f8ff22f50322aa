/*
 * Stores SMS messages, cached contact details and spam-content rows in a local SQLite database
 * reached through DataBaseWrapper. Messages go in table "lkjhgfdsa", contacts in "poiuytreqwe" and
 * spam content in "qazedcrfvmko". Callers get the shared instance from getInstance after init has
 * stored an Activity, and that Activity also serves as the context for system contact lookups.
 * Each database method opens the writable database, runs its statements and closes the helper
 * before returning, so methods combine by calling one another rather than by sharing an open
 * connection. Per address and encryption level, addMessage clears the old "last" flag before
 * inserting a new last row. The overview, unread-count and read-marking paths read only those last
 * rows.
 */
package com.jalroren.smessagingf.databaseHandle.operation;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalroren.smessagingf.Defines;
import com.jalroren.smessagingf.databaseHandle.wrapper.DataBaseWrapper;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.objects.Message;
import com.jalroren.smessagingf.objects.SpamContent;
import com.jalroren.smessagingf.util.DateComparator;
import com.jalroren.smessagingf.util.DateConversationComparator;
import com.jalroren.smessagingf.util.RMS;
import com.jalroren.smessagingf.util.Security;
import com.jalroren.smessagingf.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

public class MessageManagement {

    /**
     * Built lazily by getInstance from sActivity, so init must run before the first getInstance
     * call, or the helper gets a null context.
     */
    private static MessageManagement sInstance = null;

    /**
     * Activity stored by init. It is the helper's context and is also passed to ContactManagement
     * by addMessage and fakeData.
     */
    private static Activity sActivity = null;

    // Database fields
    private SQLiteDatabase database;

    private DataBaseWrapper dbHelper;

    /**
     * The order matters: parseMessage reads these columns by index 0 to 9 in exactly this order,
     * so reordering this array means changing parseMessage to match.
     */
    private String[] CONTACT_SMS_COLUMNS = {"id",
            "address",
            "message",
            "type",
            "receive",
            "read",
            "date",
            "status",
            "last",
            "spam"};

    /**
     * parseContact reads address at index 0, id at 1, name at 2 and uri at 3, following this
     * order.
     */
    private String[] CONTACT_CONTACT_COLUMNS = {"address",
            "id",
            "name",
            "uri"};

    /**
     * parseSpamContent reads id, content and iscontact by index 0, 1 and 2 in this order.
     */
    private String[] SPAM_CONTENT_COLUMNS = {"id",
            "content",
            "iscontact"};

    /**
     * Each direct construction creates its own helper; getInstance returns the one shared
     * instance.
     */
    public MessageManagement(Context context) {
        dbHelper = new DataBaseWrapper(context);
    }

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static MessageManagement getInstance() {
        if (sInstance == null) {
            sInstance = new MessageManagement(sActivity);
        }
        return sInstance;
    }

    /**
     * database holds a usable handle only between open and close. Every query or write method here
     * calls open first.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * ***************************** Process Message Contact *****************************
     */

    /**
     * Add message to database, adding its contact first if not exist
     *
     * @param sms
     * @return
     */
    public int addMessage(Message sms) {
        // Makes sure the contact table has a row keyed by this address before the message is
        // stored.
        Contact contactInformation = getContact(sms.getAddress());
        if (contactInformation == null) {
            Contact newContactInformation = ContactManagement.getContactSystemWithNumber(
                    sActivity, sms.getAddress());
            // A sender missing from the system contacts still gets a cached row, built from the
            // address alone.
            if (newContactInformation == null) {
                newContactInformation = new Contact("", sms.getAddress(),
                        sms.getAddress(), null);
            } else {
                // Replaces the provider's formatted number with the SMS address, so the cached
                // row's address key equals what getContact looks up on the next message from this
                // sender.
                newContactInformation.setPhoneNumber(sms.getAddress());
            }
            addContact(newContactInformation);
        }
        // A spam message never becomes last. It therefore leaves the conversation's current last
        // message in place and stays out of the overview and unread counts.
        if (sms.isSpam()) {
            sms.setLast(false);
        } else {
            // Finds the conversation's current last row for this address and level and clears its
            // flag, so the row inserted below becomes the new last one. Example: with message 5 as
            // last, adding message 6 sets last=0 on 5 and inserts 6 with last=1.
            Message lastSMS = getLastMessage(sms.getAddress(),
                    sms.getLevelEncrypt());
            if (lastSMS != null) {
                lastSMS.setLast(false);
                updateMessage(lastSMS);
            }
        }
        // getContact, addContact, getLastMessage and updateMessage each close the helper, so the
        // database has to be reopened here before inserting.
        open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("address", sms.getAddress());
        initialValues.put("message", sms.getMessage());
        initialValues.put("type",
                sms.getLevelEncrypt());
        // Booleans are stored as 1 or 0. parseMessage maps 1 back to true and every other value to
        // false.
        initialValues.put("receive", sms.isReceive() == true ? 1 : 0);
        initialValues.put("read", sms.isRead() == true ? 1 : 0);
        initialValues.put("date", sms.getDate()
                .toString());
        initialValues.put("status", sms.getStatus());
        initialValues.put("last",
                sms.isLast() == true ? 1 : 0);
        initialValues.put("spam",
                sms.isSpam() == true ? 1 : 0);

        // insert returns the new row id as a long, or -1 on failure. It is narrowed to int and
        // returned.
        int insertId = (int) database.insert(
                "lkjhgfdsa", null, initialValues);
        close();
        return insertId;
    }

    /**
     * Update message
     *
     * @param sms
     */
    public void updateMessage(Message sms) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("address", sms.getAddress());
        initialValues.put("message", sms.getMessage());
        initialValues.put("type",
                sms.getLevelEncrypt());
        initialValues.put("receive", (sms.isReceive() == true ? 1 : 0));
        initialValues.put("read", (sms.isRead() == true ? 1 : 0));
        initialValues.put("date", sms.getDate().toString());
        initialValues.put("status", sms.getStatus());
        initialValues.put("last",
                (sms.isLast() == true ? 1 : 0));
        initialValues.put("spam",
                (sms.isSpam() == true ? 1 : 0));
        // Matches on id and rewrites every column from the object, so the Message passed in should
        // be fully populated, for example one built by parseMessage.
        database.update("lkjhgfdsa", initialValues,
                "id = ?",
                new String[]{String.valueOf(sms.getId())});
        close();
    }

    /**
     * Delete all message between user and one destination
     *
     * @param address
     */
    public void deleteMessages(String address) {
        Util.LOG("deleteMessages");
        open();
        // Removes only the non-spam rows for this address. Spam rows from the same sender and the
        // cached contact row are kept.
        database.delete("lkjhgfdsa",
                "address = ? and spam=0",
                new String[]{address});
        close();
    }

    /**
     * Delete one message in database
     *
     * @param sms
     */
    public void deleteMessage(Message sms) {
        Util.LOG("deleteMessage");
        Util.LOG(sms);
        open();
        database.delete("lkjhgfdsa",
                "id = ?",
                new String[]{String.valueOf(sms.getId())});
        close();
    }

    /**
     * Delete one message in database
     *
     * @param id
     */
    public void deleteMessage(int id) {
        open();
        database.delete("lkjhgfdsa",
                "id = ?",
                new String[]{String.valueOf(id)});
        close();
    }

    /**
     * Delete all messages have encrypt level
     *
     * @param level
     */
    public void deleteAllMessages(int level) {
        open();
        // The type column holds the encryption level, so this clears one level's messages,
        // including any spam at that level.
        database.delete("lkjhgfdsa",
                "type = ?",
                new String[]{String.valueOf(level)});
        close();
    }

    /**
     * Delete all spam messages
     */
    public void deleteSpamMessages() {
        open();
        database.delete("lkjhgfdsa",
                "spam = 1", null);
        close();
    }

    /**
     * Delete all messages in database
     */
    public void deleteAllMessages() {
        open();
        // Empties only the message table; the contact and spam-content tables are left as they
        // are.
        database.delete("lkjhgfdsa", null, null);
        close();
    }

    /**
     * Check last message is whether read or unread
     *
     * @param levelEncryptIndex
     * @param address
     * @return
     */
    public boolean isReadLastMessage(int levelEncryptIndex, String address) {
        Message sms = getLastMessage(address, levelEncryptIndex);
        // A missing last message, meaning no conversation, counts as read.
        return ((sms != null) ? sms.isRead() : true);
    }

    /**
     * Get number of unread message with type encrypt
     *
     * @param levelEncryptIndex
     * @return
     */
    public int getNumberMessageUnread(int levelEncryptIndex) {
        int num_unread = 0;
        // Counts over the overview list, which holds one last row per conversation, so the result
        // is the number of conversations whose latest message is unread. Example: a thread with
        // three unread messages adds 1, not 3.
        ArrayList<Message> listOverrall = getOverallMessages(levelEncryptIndex);
        for (Message sms : listOverrall) {
            if (!sms.isRead()) {
                num_unread++;
            }
        }
        return num_unread;
    }

    /**
     * Get overall message such as overall SMS, overall encrypt 1, overall
     * encrypt 2
     *
     * @param levelEncryptIndex
     * @return
     */
    public ArrayList<Message> getOverallMessages(int levelEncryptIndex) {
        ArrayList<Message> overallMessage = new ArrayList<Message>();
        open();

        // The level is concatenated into the selection as an int. The query keeps non-spam rows
        // flagged last, one per conversation, given how addMessage maintains the flag.
        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "type"
                        + "=" + levelEncryptIndex + " and "
                        + "spam" + "=0 and "
                        + "last" + "=" + 1, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message sms = parseMessage(cursor);
            // Level 1 rows are decrypted before they are returned; rows of other levels are
            // returned as stored.
            if (levelEncryptIndex == 1) {
                sms.decrypt(true);
            }
            overallMessage.add(sms);
            cursor.moveToNext();
        }
        cursor.close();
        close();

        Collections.sort(overallMessage, new DateComparator());
        return overallMessage;
    }

    /***
     * Get all message is marked as spam
     * @return
     */
    public ArrayList<Message> getSpamMessages() {
        ArrayList<Message> spams = new ArrayList<>();
        open();
        // Returns spam of every level, sorted like the overview but without decrypting anything.
        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "spam" + "=1", null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message sms = parseMessage(cursor);
            spams.add(sms);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        Collections.sort(spams, new DateComparator());
        return spams;
    }

    /**
     * Get last message with one destination
     *
     * @param address
     * @param levelEncryptIndex
     * @return
     */
    public Message getLastMessage(String address, int levelEncryptIndex) {
        open();

        // The address is bound as an argument while the level is concatenated. There is no spam
        // filter here, because addMessage never stores spam with last=1.
        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "address" + "=?"
                        + " and " + "type" + "="
                        + levelEncryptIndex + " and "
                        + "last" + "=1", new String[]{String.valueOf(address)}, null, null, null);
        Message sms = null;
        if (cursor.moveToFirst()) {
            sms = parseMessage(cursor);
        }
        cursor.close();
        close();
        return sms;
    }

    /**
     * Get all conversation message list has encrypt level
     *
     * @param levelEncryptIndex
     * @return
     */
    public ArrayList<Message> getAllMessages(int levelEncryptIndex) {
        ArrayList<Message> messages = new ArrayList<>();
        open();

        // Returns every row of the level, spam included, without decrypting or sorting.
        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "type" + "="
                        + levelEncryptIndex, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message sms = parseMessage(cursor);
            messages.add(sms);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return messages;
    }

    /**
     * Get message with id
     *
     * @param id
     * @return
     */
    public Message getMessage(int id) {
        open();

        // The id is concatenated into the selection; a missing id yields null.
        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "id" + "="
                        + id, null, null, null, null);
        Message sms = null;
        if (cursor.moveToFirst()) {
            sms = parseMessage(cursor);
        }
        cursor.close();
        close();
        return sms;
    }

    /**
     * Get message with address
     *
     * @param address
     * @return
     */
    public Message getMessage(String address) {
        open();

        // Matches any level, and the first row in table order is returned.
        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "address" + "=?",
                new String[]{String.valueOf(address)}, null, null, null);
        Message sms = null;
        if (cursor.moveToFirst()) {
            sms = parseMessage(cursor);
        }
        cursor.close();
        close();
        return sms;
    }

    /**
     * Get conversation message list from addressSelected has encrypt level
     *
     * @param levelEncryptIndex
     * @param addressSelected
     * @return
     */
    public ArrayList<Message> getConversationMessageList(int levelEncryptIndex,
                                                         String addressSelected, boolean readAll) {
        ArrayList<Message> messages = new ArrayList<>();
        //if already read a message from a conversation, no need update this conversation again.
        if (readAll) {
            // Only the last row's read flag is checked and set, and older unread rows are left as
            // they are. This is consistent with getNumberMessageUnread, which counts last rows, so
            // RMS is decremented at most once per conversation.
            Message sms = getLastMessage(addressSelected, levelEncryptIndex);
            if (sms != null) {
                if (!sms.isRead()) {
                    sms.setRead(true);
                    updateMessage(sms);
                    RMS.getInstance().saveDecreaseUnreadMessage(
                            sms.getLevelEncrypt());
                }
            }
        }
        // getLastMessage and updateMessage above closed the helper, so the database is reopened
        // before the conversation query.
        open();

        Cursor cursor = database.query("lkjhgfdsa",
                CONTACT_SMS_COLUMNS, "type" + "="
                        + levelEncryptIndex + " and "
                        + "spam" + "=0 and "
                        + "address" + "=?",
                new String[]{String.valueOf(addressSelected)}, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Message sms = parseMessage(cursor);
            if (levelEncryptIndex == 1) {
                sms.decrypt(true);
            }
            messages.add(sms);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        // Ordering comes from DateConversationComparator, which differs from the DateComparator
        // used by the list methods.
        Collections.sort(messages, new DateConversationComparator());
        return messages;
    }


    /**
     * Create one SMS to send
     *
     * @param message
     * @param address
     * @param encryptLevel
     * @param key
     * @return
     */
    public Message createSMSToSend(String message, String address,
                                   int encryptLevel, String key) {
        // delele all characters except number
        String addressBeStored = address.replaceAll("[^0-9]", "");
        Message sms = new Message();
        sms.setMessage(message);
        // addressBeStored keeps digits only, for example "+1 (555) 010" becomes "1555010" with the
        // plus sign dropped. It can therefore differ from the raw address that createSMSReceived
        // stores for the same sender.
        sms.setAddress(addressBeStored);
        // An outgoing message starts as read and not received, so it never raises an unread count.
        sms.setRead(true);
        sms.setReceive(false);
        sms.setLevelEncrypt(encryptLevel);
        sms.setDate(new SimpleDateFormat(Defines.DATE_AND_TIME_FORMAT)
                .format(Calendar.getInstance().getTime()));
        sms.setStatus(0);
        sms.setLast(true);
        sms.setSpam(false);
        // A null or empty key selects the no-argument encrypt; any other key goes to encrypt(key).
        if (key == null || key.equals("")) {
            sms.encrypt();
        } else {
            sms.encrypt(key);
        }
        return sms;
    }

    /**
     * Create one SMS received
     *
     * @param message
     * @param address
     * @return
     */
    public Message createSMSReceived(String message, String address) {
        Message sms = new Message();
        // The level is taken from the received text by Security, and the stored text is what
        // keywordAssignmentRemove returns for that level.
        sms.setLevelEncrypt(Security.getMessageEncryptLevel(message));
        sms.setMessage(Security.keywordAssignmentRemove(message,
                sms.getLevelEncrypt()));
        // The address is stored unchanged, unlike createSMSToSend, which strips non-digits.
        sms.setAddress(address);
        // An incoming message starts unread and as the last message, so storing it through
        // addMessage makes its conversation count as unread.
        sms.setRead(false);
        sms.setReceive(true);
        sms.setDate(new SimpleDateFormat(Defines.DATE_AND_TIME_FORMAT)
                .format(Calendar.getInstance().getTime()));
        sms.setLast(true);
        sms.setSpam(false);
        return sms;
    }

    /**
     * Get message from cursor
     *
     * @param cursor
     * @return
     */
    private Message parseMessage(Cursor cursor) {
        Message sms = new Message();
        // These indices are valid only for cursors queried with the CONTACT_SMS_COLUMNS
        // projection.
        sms.setId(cursor.getInt(0));
        sms.setAddress(cursor.getString(1));
        sms.setMessage(cursor.getString(2));
        sms.setLevelEncrypt(cursor.getInt(3));
        sms.setReceive((cursor.getInt(4) == 1) ? true : false);
        sms.setRead((cursor.getInt(5) == 1) ? true : false);
        sms.setDate(cursor.getString(6));
        sms.setStatus(cursor.getInt(7));
        sms.setLast(cursor.getInt(8) == 1 ? true : false);
        sms.setSpam((cursor.getInt(9) == 1)? true: false);
        return sms;
    }

    /**
     * Get contact information from cursor
     *
     * @param cursor
     * @return
     */
    private Contact parseContact(Cursor cursor) {
        Contact contact = new Contact();
        contact.setPhoneNumber(cursor.getString(0));
        contact.setId(cursor.getString(1));
        contact.setName(cursor.getString(2));
        contact.setPhotoUri(cursor.getString(3));
        return contact;
    }

    /**
     * Get spam content information from cursor
     *
     * @param cursor
     * @return
     */
    private SpamContent parseSpamContent(Cursor cursor) {
        SpamContent spamContent = new SpamContent();
        spamContent.setId(cursor.getInt(0));
        spamContent.setSpamContent(cursor.getString(1));
        spamContent.setContact((cursor.getInt(2) == 1) ? true : false);
        return spamContent;
    }

    /**
     * Update new number of unread messages on icon
     */
    public void updateIcon() {
        RMS rms = RMS.getInstance();
        // Levels 0, 1 and 2 are counted separately, and each count runs its own overview query.
        rms.saveUnreadMessageEncryptNone(getNumberMessageUnread(0));
        rms.saveUnreadMessageEncryptLevel1(getNumberMessageUnread(1));
        rms.saveUnreadMessageEncryptLevel2(getNumberMessageUnread(2));
    }

    /**
     * Inserts 30 generated messages addressed to random system contacts, with levels 0 for i 0 to
     * 9, 1 for 10 to 19 and 2 for 20 to 29. The read, received and spam flags are random.
     */
    public void fakeData() {
        Random rand = new Random();
        ArrayList<Contact> listContact = ContactManagement.getAllContact(sActivity);

        String address;
        String message;
        boolean isRead;
        boolean isReceive;
        boolean isSpam;
        int level;
        String time;
        int num = 30;
        int one = 10;
        for (int i = 0; i < num; i++) {
            // rand.nextInt(0) throws IllegalArgumentException when the contact list is empty.
            address = listContact.get(rand.nextInt(listContact.size())).getPhoneNumber();
            message = "This is message " + i;
            if (i < one) {
                level = 0;
            } else if (i < 2 * one) {
                level = 1;
            } else {
                level = 2;
            }
            Util.LOG(i + " ");
            time = new SimpleDateFormat(Defines.DATE_AND_TIME_FORMAT)
                    .format(Calendar.getInstance().getTime());
            isRead = rand.nextBoolean();
            isReceive = rand.nextBoolean();
            isSpam = rand.nextBoolean();
            Message sms = new Message(address, message, level, isReceive,
                    isRead, time);
            sms.setSpam(isSpam);
            // Level 1 uses the no-argument encrypt, and level 2 uses the fixed key "keyword".
            if (level == 1) {
                sms.encrypt();
            } else if (level == 2) {
                sms.encrypt("keyword");
            }
            // Each message goes through addMessage, so contact rows and last flags are maintained
            // just as they are for real messages.
            addMessage(sms);
        }
    }

    /**
     * ***************************** Process Contact *****************************
     */

    /**
     * Add contact to database
     *
     * @param contact
     */
    public void addContact(Contact contact) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("address", contact.getPhoneNumber());
        initialValues.put("id", contact.getId());
        initialValues.put("name", contact.getName());
        initialValues.put("uri", contact.getPhotoUri());

        // Inserts without checking for an existing row; addMessage calls getContact first so it
        // avoids duplicates.
        database.insert("poiuytreqwe", null, initialValues);
        close();
    }

    /**
     * Update an exist contact information in database
     *
     * @param contact
     */
    public void updateContact(Contact contact) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", contact.getId());
        initialValues.put("name", contact.getName());
        initialValues.put("uri", contact.getPhotoUri());
        // Keyed by address, which this update never changes.
        database.update("poiuytreqwe", initialValues,
                "address = ?",
                new String[]{String.valueOf(contact.getPhoneNumber())});
        close();
    }

    /**
     * Delete contact from database
     *
     * @param address
     */
    public void deleteContact(String address) {
        open();
        database.delete("poiuytreqwe",
                "address = ?", new String[]{address});
        close();
    }


    /**
     * Get contact information with destination
     *
     * @param address
     * @return
     */
    public Contact getContact(String address) {
        open();
        // Returns the first row for the address, or null, and addMessage relies on that null to
        // decide whether to add the contact.
        Cursor cursor = database.query("poiuytreqwe",
                CONTACT_CONTACT_COLUMNS, "address" + "=?",
                new String[]{String.valueOf(address)}, null, null, null);
        Contact contact = null;
        if (cursor.moveToFirst()) {
            contact = parseContact(cursor);
        }
        cursor.close();
        close();
        return contact;
    }

    /**
     * Get all contact in database
     *
     * @return
     */
    public ArrayList<Contact> getContacts() {
        ArrayList<Contact> contacts = new ArrayList<>();
        open();
        Cursor cursor = database.query("poiuytreqwe",
                CONTACT_CONTACT_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact contact = parseContact(cursor);
            contacts.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return contacts;
    }

    /*************************** Process Spam Content **************************/

    /**
     * Add spam contents to database
     *
     * @param spam
     */
    public void addSpamContent(SpamContent spam) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues
                .put("content", spam.getSpamContent());
        initialValues.put("iscontact",
                (spam.isSpamContact() ? 1 : 0));

        // No id is supplied; parseSpamContent later reads the stored id back from column 0.
        database.insert("qazedcrfvmko", null, initialValues);
        close();
    }

    /**
     * Update spam content
     *
     * @param spam
     */
    public void updateSpamContent(SpamContent spam) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues
                .put("content", spam.getSpamContent());
        initialValues.put("iscontact",
                (spam.isSpamContact() ? 1 : 0));
        // Keyed by id, so spam must carry the id read back by getSpamContentList.
        database.update("qazedcrfvmko", initialValues,
                "id = ?",
                new String[]{String.valueOf(spam.getId())});
        close();
    }

    /**
     * Delete spam content from database
     *
     * @param spam
     */
    public void deleteSpamContent(SpamContent spam) {
        open();
        database.delete("qazedcrfvmko",
                "id = ?",
                new String[]{String.valueOf(spam.getId())});
        close();
    }

    /**
     * Get all spam content information
     *
     * @return
     */
    public ArrayList<SpamContent> getSpamContentList() {
        ArrayList<SpamContent> spams = new ArrayList<>();
        open();
        // Returns every spam-content row unfiltered and in table order.
        Cursor cursor = database.query(
                "qazedcrfvmko",
                SPAM_CONTENT_COLUMNS, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SpamContent spam = parseSpamContent(cursor);
            spams.add(spam);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return spams;
    }
}
