package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.lorvora.calleasier.core.InterceptOutgoingCall;

/**
 * Rewrites the number on the newest call log entry that matches the last outgoing call.
 */
public class CallLogUpdater implements Runnable
{
  final InterceptOutgoingCall call;
  final Context context;
  final String number;

  public CallLogUpdater(InterceptOutgoingCall paramInterceptOutgoingCall, Context paramContext, String paramString) {
    this.call = paramInterceptOutgoingCall;
    this.context = paramContext;
    this.number = paramString;
  }

  @Override
  public void run()
  {
    ContentResolver localContentResolver = this.context.getContentResolver();

    // The row is matched on the number the system recorded, not on this.number.
    String str1 = CallLog.Calls.getLastOutgoingCall(this.context);

    String[] arrayOfString = { "date", "duration", "type", "number", "_id", "is_read" };

    String str2 = "number=?";
    String[] selectionArgs = { str1 };
    // Sorting by newest date first makes the first row the latest call.
    Cursor localCursor = localContentResolver.query(CallLog.Calls.CONTENT_URI, arrayOfString, str2, selectionArgs, "date DESC");

    // Narrow the update to the most recent entry for this number
    if (localCursor.moveToFirst())
    {
      // When no row matches, the selection stays number-only and the update matches nothing.
      long l = localCursor.getLong(localCursor.getColumnIndex("date"));
      str2 = str2 + " and date=" + l;
    }

    ContentValues localContentValues = new ContentValues();

    // A check above 0 skips the column at index 0. Only columns in the projection pass, so of
    // these only "number" can be set; the row's "_id" key is left alone.
    if (localCursor.getColumnIndex("number") > 0)
      localContentValues.put("number", this.number);
    if (localCursor.getColumnIndex("name") > 0)
      localContentValues.put("name", "");
    if (localCursor.getColumnIndex("numberlabel") > 0)
      localContentValues.put("numberlabel", "");
    if (localCursor.getColumnIndex("numbertype") > 0)
      localContentValues.put("numbertype", "");
    if (localCursor.getColumnIndex("geocoded_location") > 0)
      localContentValues.put("geocoded_location", "");
    if (localCursor.getColumnIndex("countryiso") > 0)
      localContentValues.put("countryiso", "");
    if (localCursor.getColumnIndex("photo_id") > 0)
      localContentValues.put("photo_id", "");
    if (localCursor.getColumnIndex("name") > 0)
      localContentValues.put("name", "");
    if (localCursor.getColumnIndex("cityid") > 0)
      localContentValues.put("cityid", "");
    if (localCursor.getColumnIndex("testColumn1") > 0)
      localContentValues.put("testColumn1", "testValue1");
    localCursor.close();

    // The selection arguments still bind only the number, because the date is written directly
    // into the selection string.
    localContentResolver.update(CallLog.Calls.CONTENT_URI, localContentValues, str2, selectionArgs);
  }
}
