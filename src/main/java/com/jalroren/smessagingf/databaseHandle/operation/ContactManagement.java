/*
 * Reads the device's contacts provider through Android's ContactsContract phone-data URIs, and
 * launches system activities that pick, add, view or call a contact. Lookups by number or name
 * query a content resolver and copy the first matching row's contact id, display name, number and
 * photo URI into a Contact. Number lookups first pass the input through getNumberContactSystem, so
 * the exact-match query uses the number as the provider stores it. getAllContact fills a static
 * list on its first call and returns that same list afterwards. getContactFromSystem reads the
 * phone row that the picker opened by openContactSystem hands back.
 */
package com.jalroren.smessagingf.databaseHandle.operation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.jalroren.smessagingf.Defines;
import com.jalroren.smessagingf.objects.Contact;
import com.jalroren.smessagingf.util.Util;

import java.util.ArrayList;

public class ContactManagement {


    /**
     * Process-wide cache set by the first getAllContact call, where null means not loaded yet.
     * Nothing in this class clears it, so contacts added or edited in the system later are not
     * seen by getAllContact.
     */
    private static ArrayList<Contact> sContactArrayList = null;

    /**
     * Get all contact from system only one times
     *
     * @param activity
     * @return
     */
    public static ArrayList<Contact> getAllContact(Activity activity) {
        // Once loaded, every later call returns the same list object, so a change one caller makes
        // to it is visible to all other callers.
        if (sContactArrayList == null) {
            sContactArrayList = loadAllContact(activity);
        }
        return sContactArrayList;
    }

    /**
     * Load all contact from system
     *
     * @param activity
     * @return
     */
    private static ArrayList<Contact> loadAllContact(Activity activity) {
        ArrayList<Contact> contactList = new ArrayList<>();
        Contact contact;

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Queries every phone data row with all columns and no filter or sort order. A contact
        // with two numbers yields two rows, and so two Contact entries that share one id.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            contact = new Contact();
            contact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
            contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));

            contactList.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
        return contactList;
    }

    /**
     * Get contact from system with number
     *
     * @param activity
     * @param phone
     * @return
     */
    public static Contact getContactSystemWithNumber(Activity activity, String phone) {
        Contact contact = null;
        // Any exception from the query or the column reads is logged and null is returned, the
        // same result as no match.
        try {
            Cursor cursor = findContactSystemWithNumber(activity, phone);
            // Only the first matching row is used, so when several phone rows carry the number,
            // the provider's row order decides which contact is returned.
            if (cursor.moveToFirst()) {
                contact = new Contact();
                contact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
            }
            cursor.close();
        } catch (Exception e) {
            Util.LOG(e.toString());
        }
        return contact;
    }

    /**
     * Get contact from system with name
     *
     * @param activity
     * @param name
     * @return
     */
    public static Contact getContactSystemWithName(Activity activity, String name) {
        Contact contact = null;
        try {
            Cursor cursor = findContactSystemWithName(activity, name);
            // The name must equal DISPLAY_NAME exactly, so "Anna" does not match "Anna B". When
            // there are several matches, the first row wins.
            if (cursor.moveToFirst()) {
                contact = new Contact();
                contact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
            }
            cursor.close();
        } catch (Exception e) {
            Util.LOG(e.toString());
        }
        return contact;
    }

    /**
     * Check a contact is exist or not
     *
     * @param activity
     * @param phone
     * @return
     */
    public static boolean isExistContactSystem(Activity activity, String phone) {
        // This method has no try/catch, unlike the two lookup methods, so an exception from the
        // query reaches the caller.
        Cursor cursor = findContactSystemWithNumber(activity, phone);
        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }

    /**
     * Find contact in system with a number
     *
     * @param activity
     * @param phone
     * @return
     */
    public static Cursor findContactSystemWithNumber(Activity activity, String phone) {
        // Converts the input to the number as it is stored in the provider, so the exact "=?"
        // match on NUMBER below can succeed. When that lookup finds nothing or throws, the input
        // string is used unchanged.
        String realPhoneInSystem = getNumberContactSystem(activity, phone);
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selectionClause = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
        // The cursor is returned open. The callers in this class each close it after reading the
        // first row.
        return activity.getContentResolver().query(uri, null, selectionClause,
                new String[]{String.valueOf(realPhoneInSystem)}, null);
    }

    /**
     * Find contact in system with a name
     *
     * @param activity
     * @param name
     * @return
     */
    public static Cursor findContactSystemWithName(Activity activity, String name) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selectionClause = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?";
        return activity.getContentResolver().query(uri, null, selectionClause,
                new String[]{String.valueOf(name)}, null);
    }

    /**
     * Get a number in system, not in my contact
     *
     * @param activity
     * @param number
     * @return
     */
    public static String getNumberContactSystem(Activity activity, String number) {
        try {
            // Builds a PhoneLookup filter URI from the trimmed number. The selection also narrows
            // the result with a LIKE pattern that wraps the trimmed number in % wildcards, and the
            // projection asks for the stored NUMBER column only.
            Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number.trim()));
            String selection = ContactsContract.PhoneLookup.NUMBER + " LIKE ?";
            String[] selectionArgs = new String[]{"%" + number.trim() + "%"};
            String[] projection = new String[]{ContactsContract.PhoneLookup.NUMBER};

            Cursor cur = activity.getContentResolver().query(personUri, projection, selection, selectionArgs, null);
            if (cur.moveToFirst()) {
                String str = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
                cur.close();
                return str;
            }
            cur.close();
        } catch (Exception e) {
        }
        // Both no match and a swallowed exception reach this line, which returns the caller's
        // input as given, untrimmed.
        return number;
    }

    /**
     * Get name of a contact with number from system
     *
     * @param context
     * @param number
     * @return
     */
    public static String getNameContactSystem(Context context, String number) {
        // Runs the same PhoneLookup query as getNumberContactSystem but projects DISPLAY_NAME.
        // When no contact matches, or the query throws, the number itself comes back, so callers
        // can show the result as text in either case.
        try {
            Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number.trim()));
            String selection = ContactsContract.PhoneLookup.NUMBER + " LIKE ?";
            String[] selectionArgs = new String[]{"%" + number.trim() + "%"};
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

            Cursor cur = context.getContentResolver().query(personUri, projection, selection, selectionArgs, null);
            if (cur.moveToFirst()) {
                String str = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                cur.close();
                return str;
            }
            cur.close();
        } catch (Exception e) {
        }
        return number;
    }

    /**
     * Open contact manager
     *
     * @param activity
     */
    public static void openContactSystem(Activity activity) {
        // ACTION_PICK on the phone content URI lets the user choose one phone row, not a whole
        // contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // The picked phone row comes back in onActivityResult under this request code, and
        // getContactFromSystem reads it.
        activity.startActivityForResult(intent, Defines.REQUEST_READ_CONTACT);
    }

    /**
     * Add new phone number to contact manager
     *
     * @param activity
     * @param phoneNumber
     */
    public static void addContactSystem(Activity activity, String phoneNumber) {
        // Opens the system's new-contact editor with the phone field already filled in. This
        // method writes nothing to the provider; the contact is saved only if the user saves it
        // there.
        Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
        addContactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        activity.startActivity(addContactIntent);
    }

    /**
     * View a contact in contact manager
     *
     * @param activity
     * @param contactId
     */
    public static void viewContactSystem(Activity activity, String contactId) {
        // The id is appended to Contacts.CONTENT_URI as a path segment. The "" + concatenation
        // turns a null id into the text "null".
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactId));
        activity.startActivity(viewIntent);
    }

    /**
     * Start call to a number
     *
     * @param activity
     * @param phoneNumber
     */
    public static void callContactSystem(Activity activity, String phoneNumber) {
        String phone = "tel:" + phoneNumber;
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
        // When CALL_PHONE is not granted, the method returns without calling and without asking
        // for the permission, and the intent built above is discarded.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        activity.startActivity(callIntent);
    }

    /**
     * Get contact with data intent return from system contact manager
     *
     * @param activity
     * @param data
     * @return
     */
    public static Contact getContactFromSystem(Activity activity, Intent data) {
        Contact contact = null;
        // data must be the result intent from the picker started by openContactSystem. Its URI
        // points at a single phone row, which is why the CommonDataKinds.Phone column names
        // resolve on this cursor.
        Uri returnUri = data.getData();
        Cursor cursor = activity.getContentResolver().query(returnUri, null, null, null, null);
        // An empty result leaves contact null, and null is returned.
        if (cursor.moveToFirst()) {
            contact = new Contact();
            contact.setId(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
            contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            contact.setPhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            contact.setPhotoUri(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
        }
        cursor.close();
        return contact;
    }
}
