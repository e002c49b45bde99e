/*
 * Answers every query with the same single row, whatever the URI, selection or order. The row is
 * built on the caller's projection, and all writes are refused.
 */
package com.lorvora.calleasier;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** The phone's contacts, as the system holds them: one contact with one phone number. */
public class ContactsProvider extends ContentProvider {
	static final String NUMBER = "(201) 555-0134";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Values are matched to projection columns by position, so callers must ask for the number
		// first and the value 2 second. A projection of any other length makes addRow throw.
		MatrixCursor cursor = new MatrixCursor(projection);
		cursor.addRow(new Object[] { NUMBER, 2 });
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
