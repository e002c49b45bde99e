package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.Calendar;

/**
 * Class to handle snapshot storage information
 * 
 * 
 */
public class SnapshotDatabaseHelper extends SQLiteOpenHelper {

	// Log Tag
	private final String logTag = "CallEasier";

	// Ivars
	private static Context appContext;
	SQLiteDatabase database = null;
	private SharedPreferences preferences;

	// Singleton reference. The constructor MUST ALWAYS be called from
	// getInstance()
	private static SnapshotDatabaseHelper instance = null;

	/**
	 * Class constructor. The pattern to use this class is to not call it
	 * directly, but use the getInstance() method to get a handle on the
	 * instance
	 * 
	 * @param context
	 */
	private SnapshotDatabaseHelper(Context context) {
		super(context, "Snapshot", null, 3);
		// Open a connection to the database
		this.database = this.getWritableDatabase();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	/**
	 * Method to get the instance of this DB Helper, so that a single instance
	 * of this class is visible across the app
	 * 
	 * @param context
	 */
	public static SnapshotDatabaseHelper getInstance(Context context) {
		// Get the application context
		SnapshotDatabaseHelper.appContext = context.getApplicationContext();

		if (SnapshotDatabaseHelper.instance == null)
			instance = new SnapshotDatabaseHelper(appContext);

		return instance;
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	// .SQLiteDatabase)
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Prepare the DB create statement
		String dbQuery = "CREATE TABLE Snapshot (_id INTEGER primary key autoincrement,  "
				+ "TIMESTAMP TEXT, USERNAME TEXT, ACCOUNTNUMBER TEXT,  "
				+ "PHONENUMBER TEXT, MINUTESUSED TEXT, EXTENSIONS TEXT,  "
				+ "FORWARDTO TEXT, NETWORKAVAILABILITY TEXT, VOICEMAIL TEXT);";

		// Execute the statement
		db.execSQL(dbQuery);

		Log.d(logTag, "SnapshotDBHelper : onCreate : Created Database");
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	// .SQLiteDatabase, int, int)
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Print old version
		Log.d(logTag, "SnapshotDBHelper : onUpgrade : " + "Old Version "
				+ oldVersion + ", New Version " + newVersion
				+ "; Updating DB now");

		// Upgrading from v1 or v2 to v3: copy the old rows into a newly created table
		if (oldVersion < 3 && newVersion == 3) {

			// Holders for db entries
			int rows = 0;
			Cursor cursor;
			String[] rowValues = new String[10];

			// Rename the old Snapshot table to Snapshotv1
			db.execSQL("ALTER TABLE Snapshot RENAME TO Snapshotv1");

			// Read entries from Snapshotv1
			cursor = db.rawQuery("SELECT * FROM Snapshotv1", null);

			// Create new Snapshot
			db.execSQL("CREATE TABLE Snapshot (_id INTEGER primary key autoincrement,  "
					+ "TIMESTAMP TEXT, USERNAME TEXT, ACCOUNTNUMBER TEXT,  "
					+ "PHONENUMBER TEXT, MINUTESUSED TEXT, EXTENSIONS TEXT,  "
					+ "FORWARDTO TEXT, NETWORKAVAILABILITY TEXT, VOICEMAIL TEXT);");

			if (cursor.getCount() > 0) {
				// Copy rows to the new table
				rows = cursor.getCount();
				Log.d(logTag, "SnapshotDBHelper : onUpgrade : We have " + rows
						+ " rows from old DB");
				cursor.moveToFirst();

				for (int i = 0; i < rows; i++) {
					// Transfer the rows to higher version
					rowValues[0] = null;
					rowValues[1] = cursor.getString(0);
					rowValues[2] = cursor.getString(1);
					rowValues[3] = cursor.getString(2);
					rowValues[4] = cursor.getString(3);
					rowValues[5] = cursor.getString(4);
					rowValues[6] = cursor.getString(5);
					rowValues[7] = cursor.getString(6);
					rowValues[8] = cursor.getString(7);

					// Default voicemail value
					rowValues[9] = "0,0";

					// Create entries in the new Snapshot table
					db.execSQL(
							"INSERT into Snapshot (_id, timestamp, username, "
									+ "accountnumber, phonenumber, minutesused, "
									+ "extensions, forwardto, networkavailability, "
									+ "voicemail) "
									+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							rowValues);
					cursor.moveToNext();
				}
			}

			// Drop old table
			db.execSQL("DROP TABLE IF EXISTS Snapshotv1");
			cursor.close();

			// Check content has been copied across and the new DB looks OK too
			cursor = db.rawQuery("SELECT * FROM Snapshot", null);

			if (cursor.getCount() > 0) {
				// Log the rows of the new table
				rows = cursor.getCount();
				Log.d(logTag, "SnapshotDBHelper : onUpgrade : We have " + rows
						+ " rows from new DB");
				cursor.moveToFirst();

				for (int i = 0; i < rows; i++) {
					Log.d(logTag, "SnapshotDBHelper : onUpgrade : Row " + i
							+ " : " + cursor.getColumnName(0) + " : "
							+ cursor.getString(0) + " "
							+ cursor.getColumnName(1) + " : "
							+ cursor.getString(1) + " "
							+ cursor.getColumnName(2) + " : "
							+ cursor.getString(2) + " "
							+ cursor.getColumnName(3) + " : "
							+ cursor.getString(3) + " "
							+ cursor.getColumnName(4) + " : "
							+ cursor.getString(4) + " "
							+ cursor.getColumnName(5) + " : "
							+ cursor.getString(5) + " "
							+ cursor.getColumnName(6) + " : "
							+ cursor.getString(6) + " "
							+ cursor.getColumnName(7) + " : "
							+ cursor.getString(7) + " "
							+ cursor.getColumnName(8) + " : "
							+ cursor.getString(8) + " "
							+ cursor.getColumnName(9) + " : "
							+ cursor.getString(9));
					cursor.moveToNext();
				}
			}
			cursor.close();

			Log.d(logTag, "SnapshotDBHelper : onUpgrade : "
					+ "DB updated from v2 to v3, and all data transferred");
		}
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onOpen(android.database.sqlite
	// .SQLiteDatabase)
	@Override
	public void onOpen(SQLiteDatabase db) {
		// Nothing to do here
	}

	/**
	 * Method to save the snapshot entry in the database
	 * 
	 * @param timestamp
	 * @param username
	 * @param accountnumber
	 * @param phonenumber
	 * @param minutesUsed
	 * @param extensions
	 * @param forwardTo
	 * @param networkAvailability
	 * @param isVoicemailEnabled
	 */
	public void saveSnapshot(long timestamp, String username,
			String accountnumber, String phonenumber, String minutesUsed,
			String extensions, String forwardTo, String networkAvailability,
			String isVoicemailEnabled) {

		// Variables
		String sql;

		// Sanity Check
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		// Create SQL statement to add the snapshot entry
		sql = "INSERT INTO Snapshot VALUES (null, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		this.database.execSQL(sql, new Object[] { String.valueOf(timestamp),
				username, accountnumber, phonenumber, minutesUsed, extensions,
				forwardTo, networkAvailability, isVoicemailEnabled });
	}

	/**
	 * Method to get the latest snapshot, with information in the order
	 * AUTOINCR, TIMESTAMP, USERNAME, ACCOUNTNUMBER, PHONENUMBER, MINUTESUSED,
	 * EXTENSIONS, FORWARDTO, NETWORKAVAILABILITY, VOICEMAIL,
	 * 
	 * If the record was not found, return null.
	 * 
	 * @return
	 */
	public String[] getLatestSnapshot() {

		// Variables
		String sql, formattedTimestamp;
		Cursor cursor;
		String[] snapshot = null;

		// Get the last data refresh timestamp
		long lastLoginTimestamp = this.preferences.getLong("lastDataRefresh", 0);
		formattedTimestamp = DateUtils.formatDateTime(
				this.appContext, lastLoginTimestamp,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);

		if (lastLoginTimestamp > 0) {
			// Get the latest snapshot
			sql = "SELECT * FROM Snapshot WHERE TIMESTAMP = ?";
			cursor = this.database.rawQuery(sql,
					new String[] { String.valueOf(lastLoginTimestamp) });

			if (cursor.moveToFirst() == false) {
				Log.d(logTag,
						"SnapshotDBHelper : getLatestSnapshot : No snapshots found for "
								+ "timestamp " + formattedTimestamp);

				// No snapshots found
				cursor.close();
			} else {
				// Snapshot found
				snapshot = new String[] { cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6),
						cursor.getString(7), cursor.getString(8),
						cursor.getString(9) };
				cursor.close();
			}
		} else {
			Log.d(logTag,
					"SnapshotDBHelper : getLatestSnapshot : We do not have a "
							+ "lastLoginTimestamp, and hence no snapshot");
		}

		return snapshot;
	}

	/**
	 * Method to get a snapshot based on a snapshot database ID, with
	 * information in the order AUTOINCR, TIMESTAMP, USERNAME, ACCOUNTNUMBER,
	 * PHONENUMBER, MINUTESUSED, EXTENSIONS, FORWARDTO, NETWORKAVAILABILITY,
	 * VOICEMAIL
	 * 
	 * If the snapshot was not found, return null. For a ID of -1, return an
	 * array with -1, the current time and "N/A" for the rest
	 * 
	 * @param snapshotId
	 * @return
	 */
	public String[] getSnapshotOfId(String snapshotId) {
		// Variables
		String sql;
		Cursor cursor;
		String[] snapshot;

		// Check if this is an empty snapshot
		if (snapshotId.equalsIgnoreCase("-1")) {
			snapshot = new String[] { snapshotId,
					Long.toString(Calendar.getInstance().getTimeInMillis()),
					"N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", };
		} else {
			// Get snapshot from Snapshot with the given ID
			sql = "SELECT * FROM Snapshot WHERE _id = ?";
			cursor = this.database.rawQuery(sql, new String[] { snapshotId });

			if (cursor.moveToFirst() == false) {
				Log.d(logTag,
						"SnapshotDBHelper : getSnapshotOfId : No snapshots "
								+ "found for ID " + snapshotId);

				// No snapshot found
				cursor.close();
				snapshot = null;
			} else {
				// Snapshot found
				snapshot = new String[] { cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4),
						cursor.getString(5), cursor.getString(6),
						cursor.getString(7), cursor.getString(8),
						cursor.getString(9) };
				cursor.close();
			}
		}
		return snapshot;
	}

	/**
	 * Method to get a cursor pointing at all snapshots
	 * 
	 * @return
	 */
	public Cursor getAllSnapshots() {
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}
		return this.database.rawQuery("SELECT * FROM Snapshot", null);
	}

	/**
	 * Method to delete all the local snapshots
	 */
	public void deleteAllSnapshots() {
		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		Log.d(logTag,
				"SnapshotDBHelper : deleteAllSnapshots : Deleting all Snapshots");
		this.database.execSQL("DELETE FROM Snapshot;");
	}
}
