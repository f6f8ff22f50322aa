package com.jalroren.smessagingf.databaseHandle.wrapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the app's three tables, named and laid out as MessageManagement reads them: messages,
 * local contacts and spam content.
 */
public class DataBaseWrapper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "smessaging.db";
	private static final int DATABASE_VERSION = 1;

	public DataBaseWrapper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table lkjhgfdsa (id integer primary key autoincrement, address text, "
				+ "message text, type integer, receive integer, read integer, date text, "
				+ "status integer, last integer, spam integer)");
		db.execSQL("create table poiuytreqwe (address text, id text, name text, uri text)");
		db.execSQL("create table qazedcrfvmko (id integer primary key autoincrement, content text, "
				+ "iscontact integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
