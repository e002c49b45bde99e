/*
 * Runnable that writes a given number into the newest call-log entry of the last dialled number.
 * It reads the last outgoing number and queries the call log for that number, newest first. When a
 * row exists it pins the update to that row's date. It then updates the matching rows with the
 * values collected from the cursor's columns.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.lorvora.calleasier.core.InterceptOutgoingCall;

public class CallLogUpdater implements Runnable
{
  final InterceptOutgoingCall call;
  final Context context;
  final String number;

  public CallLogUpdater(InterceptOutgoingCall call, Context context, String number) {
    this.call = call;
    this.context = context;
    this.number = number;
  }

  @Override
  public void run()
  {
    ContentResolver resolver = this.context.getContentResolver();

    // The last dialled number, not the field, chooses which rows change; the field is the
    // replacement value.
    String lastNumber = CallLog.Calls.getLastOutgoingCall(this.context);

    String[] projection = { "date", "duration", "type", "number", "_id", "is_read" };

    String selection = "number=?";
    String[] selectionArgs = { lastNumber };
    // With "date DESC" ordering, the first row of the cursor is the newest call to that number.
    Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, "date DESC");

    // Narrow the update to the most recent entry for this number
    if (cursor.moveToFirst())
    {
      long date = cursor.getLong(cursor.getColumnIndex("date"));
      // Adding the date keeps older calls to the same number unchanged. With no row, the selection
      // stays number-only. Either way it has a single placeholder, which selectionArgs fills.
      selection = selection + " and date=" + date;
    }

    ContentValues values = new ContentValues();

    // A check above 0 skips the column at index 0. Only columns in the projection pass, so of
    // these only "number" can be set; the row's "_id" key is left alone.
    if (cursor.getColumnIndex("number") > 0)
      values.put("number", this.number);
    if (cursor.getColumnIndex("name") > 0)
      values.put("name", "");
    if (cursor.getColumnIndex("numberlabel") > 0)
      values.put("numberlabel", "");
    if (cursor.getColumnIndex("numbertype") > 0)
      values.put("numbertype", "");
    if (cursor.getColumnIndex("geocoded_location") > 0)
      values.put("geocoded_location", "");
    if (cursor.getColumnIndex("countryiso") > 0)
      values.put("countryiso", "");
    if (cursor.getColumnIndex("photo_id") > 0)
      values.put("photo_id", "");
    if (cursor.getColumnIndex("name") > 0)
      values.put("name", "");
    if (cursor.getColumnIndex("cityid") > 0)
      values.put("cityid", "");
    if (cursor.getColumnIndex("testColumn1") > 0)
      values.put("testColumn1", "testValue1");
    cursor.close();

    // This runs after the cursor is closed, reusing the one-element selectionArgs for the "?" in
    // the selection.
    resolver.update(CallLog.Calls.CONTENT_URI, values, selection, selectionArgs);
  }
}
