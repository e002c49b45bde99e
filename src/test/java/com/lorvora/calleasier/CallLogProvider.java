/*
 * Serves call-log queries, inserts, updates and deletes from one table created in onCreate. Code
 * under test can therefore read and rewrite call rows through a ContentResolver as it would on a
 * device.
 */
package com.lorvora.calleasier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The phone's call log, as the system holds it, for the tests that read and change it. */
public class CallLogProvider extends ContentProvider {
	private SQLiteDatabase calls;

	@Override
	public boolean onCreate() {
		// A null path makes an in-memory database, so rows last only as long as this provider
		// instance.
		calls = SQLiteDatabase.create(null);
		calls.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER, type INTEGER, is_read INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// A limit query parameter on the URI becomes the SQL LIMIT. Without one, getQueryParameter
		// returns null and every matching row comes back.
		return calls.query("calls", projection, selection, args, null, null, order, uri.getQueryParameter("limit"));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returns the given URI with the new row's ID appended; with AUTOINCREMENT the first
		// insert gets ID 1.
		return Uri.withAppendedPath(uri, Long.toString(calls.insert("calls", null, values)));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return calls.update("calls", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return calls.delete("calls", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
