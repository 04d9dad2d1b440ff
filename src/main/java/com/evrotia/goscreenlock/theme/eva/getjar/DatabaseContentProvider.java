/*
 * Exposes a small SQLite database of two tables through a content provider: one table for apps
 * chosen for unlocking and one holding a single default-app row. Each URI is mapped to a table
 * name by the matcher, and query, insert, update and delete pass their arguments straight to
 * SQLite on that table. The helper creates both tables and seeds the default row the first time
 * the database is opened.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 保存自定义解锁应用和默认应用的数据库
 */
public class DatabaseContentProvider extends ContentProvider {
	public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.eva.getjar.provider";
	private static final String TABLE_APP_INFO = "appinfo";
	private static final String TABLE_DEFAULT_APP_INFO = "defaultappinfo";

	public static final Uri URI_QUERY_APP_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_INFO + "/query");
	public static final Uri URI_INSERT_APP_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_INFO + "/insert");
	public static final Uri URI_DELETE_APP_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_APP_INFO + "/delete");
	public static final Uri URI_QUERY_DEFAULT_APP_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DEFAULT_APP_INFO + "/query");
	public static final Uri URI_UPDATE_DEFAULT_APP_INFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DEFAULT_APP_INFO + "/update");

	private static final int APP_INFO = 1;
	private static final int DEFAULT_APP_INFO = 2;
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sMatcher.addURI(AUTHORITY, TABLE_APP_INFO + "/*", APP_INFO);
		sMatcher.addURI(AUTHORITY, TABLE_DEFAULT_APP_INFO + "/*", DEFAULT_APP_INFO);
	}

	private DatabaseHelper mHelper = null;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Database version 1 with an empty onUpgrade, so changing the schema needs a higher
			// version and upgrade code, or existing installs keep the old tables.
			super(context, "lockapps.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_APP_INFO
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, className TEXT, packageName TEXT, icon BLOB)");
			db.execSQL("CREATE TABLE " + TABLE_DEFAULT_APP_INFO
					+ " (_id INTEGER PRIMARY KEY, className TEXT, packageName TEXT, icon BLOB)");
			//默认为解锁
			ContentValues values = new ContentValues();
			values.put("_id", 1);
			values.put("className", "unlock_app");
			// Runs only when the database file is first created, giving the default table one row
			// that means unlock before anything updates it.
			db.insert(TABLE_DEFAULT_APP_INFO, null, values);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Creating the helper opens nothing; the file is opened on the first getReadableDatabase
		// or getWritableDatabase call.
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	private String getTable(Uri uri) {
		switch (sMatcher.match(uri)) {
		case APP_INFO:
			return TABLE_APP_INFO;
		case DEFAULT_APP_INFO:
			return TABLE_DEFAULT_APP_INFO;
		default:
			// Any URI outside the two registered tables throws instead of returning an empty
			// result.
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(getTable(uri), null, values);
		// The new row id is appended to the URI that was passed in, so inserting row 5 through the
		// insert URI returns .../appinfo/insert/5.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
