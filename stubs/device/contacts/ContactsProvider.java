package device.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's contacts (authority com.android.contacts), which is part of the device
 * and missing under Robolectric. One SQLite table of phone rows, with the columns of
 * ContactsContract: the phone rows (all, by selection, or one by id) and the phone lookup, which
 * answers its selection over the stored numbers. Rows are added with insert.
 */
public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase mDatabase;

	@Override
	public boolean onCreate() {
		mDatabase = SQLiteDatabase.create(null);
		mDatabase.execSQL("create table phones (_id integer primary key autoincrement, contact_id text, "
				+ "display_name text, data1 text, photo_uri text)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = "phones";
		if ("phone_lookup".equals(uri.getPathSegments().get(0))) {
			table = "(select _id, contact_id, display_name, data1 as number, photo_uri from phones)";
		} else if (uri.getLastPathSegment().matches("[0-9]+")) {
			selection = "_id = ?";
			selectionArgs = new String[] { uri.getLastPathSegment() };
		}
		return mDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDatabase.insert("phones", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
