package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Class to handle database storage for voicemails
 * 
 * 
 */
public class VoicemailDatabaseHelper extends SQLiteOpenHelper {

	// Log Tag
	private final String logTag = "CallEasier";

	// Ivars
	private static Context appContext;
	SQLiteDatabase database = null;
	private SharedPreferences preferences;

	// Singleton reference. The constructor MUST ALWAYS be called from
	// getInstance()
	private static VoicemailDatabaseHelper instance = null;

	/**
	 * Class constructor. The pattern to use this class is to not call it
	 * directly, but use the getInstance() method to get a handle on the
	 * instance
	 * 
	 * @param context
	 */
	private VoicemailDatabaseHelper(Context context) {
		super(context, "Voicemails", null, 3);
		// Open a connection to the database
		this.database = this.getWritableDatabase();
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(appContext);
	}

	/**
	 * Method to get the instance of this DB Helper, so that a single instance
	 * of this class is visible across the app
	 * 
	 * @param context
	 */
	public static VoicemailDatabaseHelper getInstance(Context context) {
		// Get the application context
		VoicemailDatabaseHelper.appContext = context.getApplicationContext();

		if (VoicemailDatabaseHelper.instance == null) {
			instance = new VoicemailDatabaseHelper(appContext);
			return instance;
		} else
			return instance;
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	// .SQLiteDatabase)
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Prepare the DB create statement
		String dbQuery = "CREATE TABLE Voicemails (_id INTEGER primary key autoincrement,  "
				+ "MSGID INTEGER, RCVDFROM TEXT, RCVDON TEXT, DURATION TEXT, "
				+ "ISNEW INTEGER, ISREAD INTEGER, DLLINK TEXT, "
				+ "ISDOWNLOADED INTEGER, LOCALFILENAME TEXT);";

		// Execute the statement
		db.execSQL(dbQuery);
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	// .SQLiteDatabase, int, int)
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Print old version
		Log.d(logTag, "VoicemailDBHelper : onUpgrade : " + "Old Version "
				+ oldVersion + ", New Version " + newVersion
				+ "; Dropping and creating DB now");

		// The v2 table has old column names, so drop it and create a new one
		if (oldVersion == 2 && newVersion == 3) {
			// Drop the Voicemails table and call onCreate()
			db.execSQL("DROP TABLE IF EXISTS Voicemails");
			this.onCreate(db);
			Log.d(logTag, "VoicemailDBHelper : onUpgrade : DB has old column "
					+ "names. Dropped and recreated");
		}

		Log.d(logTag, "VoicemailDBHelper : onUpgrade : " + "DB updated from v2 "
				+ "to v3; DB dropped and created");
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
	 * Method to insert a voicemail into the database if it is not present
	 * already
	 * 
	 * @param msgId
	 * @param receivedFrom
	 * @param receivedOn
	 * @param duration
	 * @param isNew
	 * @param isRead
	 * @param downloadLink
	 * @return
	 */
	public boolean saveVoicemail(int msgId, String receivedFrom,
			String receivedOn, String duration, int isNew, int isRead,
			String downloadLink) {

		// Variables
		String sql;
		boolean status = false;

		// Sanity Check
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		// Create SQL statement to add voicemail entry as not downloaded
		sql = "INSERT INTO Voicemails VALUES (null, ?, ?, ?, ?, ?, ?, ?, '0', 'null')";

		if (!this.voicemailExists(downloadLink)) {
			this.database.execSQL(sql, new Object[] { msgId, receivedFrom,
					receivedOn, duration, isNew, isRead,
					String.valueOf(downloadLink) });
			status = true;
		}

		return status;
	}

	/**
	 * Method to get a cursor pointing to all Voicemails
	 * 
	 * @return
	 */
	public Cursor getAllVoicemails() {
		// Sanity Check
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}
		return this.database.rawQuery("SELECT * FROM Voicemails", null);
	}

	/**
	 * Method to check if a voicemail is already in the database, identified by
	 * the given voicemail download link
	 * 
	 * @param downloadLink
	 * @return
	 */
	public boolean voicemailExists(String downloadLink) {

		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		Cursor cursor = this.database.rawQuery(
				"SELECT * FROM Voicemails WHERE DLLINK = ?",
				new String[] { String.valueOf(downloadLink) });

		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	/**
	 * Method to mark a voicemail as downloaded in the database identified by
	 * the voicemail received on date and message ID
	 * 
	 * @param receivedOn
	 *            - Timestamp of a voicemail
	 * @param msgId
	 *            - ID of the voicemail message
	 * @param localFileName
	 *            - Name of the downloaded local file
	 * @return
	 */
	public boolean markAsDownloaded(String receivedOn, String msgId,
			String localFileName) {
		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		boolean status = false;
		String sql = "UPDATE Voicemails SET ISDOWNLOADED = '1', LOCALFILENAME = ? "
				+ "WHERE RCVDON = ? AND MSGID = ?";

		try {
			this.database.execSQL(sql, new Object[] { localFileName,
					receivedOn, msgId });
			status = true;
		} catch (SQLException e) {
			Log.e("CallEasier",
					"VoicemailDBHelper : markAsDownloaded : " + e.getMessage());
		}

		return status;
	}

	/**
	 * Method to mark a voicemail as undownloaded in the database identified by
	 * the voicemail received on date and message ID
	 * 
	 * @param receivedOn
	 *            - Timestamp of a voicemail
	 * @param msgId
	 *            - ID of a voicemail message
	 * @return
	 */
	public boolean markAsUndownloaded(String receivedOn, String msgId) {
		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		boolean status = false;
		String sql = "UPDATE Voicemails SET ISDOWNLOADED = '0', LOCALFILENAME = '' "
				+ "WHERE RCVDON = ? AND MSGID = ?";

		try {
			this.database.execSQL(sql, new Object[] { receivedOn, msgId });
			status = true;
		} catch (SQLException e) {
			Log.e("CallEasier",
					"VoicemailDBHelper : markAsUndownloaded : "
							+ e.getMessage());
		}

		return status;
	}

	/**
	 * Method to delete all the local voicemails
	 */
	public void deleteAllVoicemails() {
		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		Log.d(logTag,
				"VoicemailDBHelper : deleteAllVoicemails : Deleting all Voicemails");
		this.database.execSQL("DELETE FROM Voicemails;");
	}

	/**
	 * Method to get the local voicemail location, if AVAILABLE, using the given
	 * message ID and number. The ISDOWNLOADED field tells if a local file
	 * location exists
	 * 
	 * @param msgId
	 *            - Message ID of the voicemail
	 * @param fromNumber
	 *            - Number that the voicemail was recieved from
	 * @return String
	 */
	public String getLocalVoicemailLocation(String msgId, String fromNumber) {
		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		// Variables
		String sql, localVoicemail = null;

		// Create SQL statement
		sql = "SELECT LOCALFILENAME FROM Voicemails WHERE MSGID = ? AND RCVDFROM = ?";

		// Run the query
		Cursor cursor = this.database.rawQuery(sql, new String[] {
				String.valueOf(msgId), String.valueOf(fromNumber) });
		if (cursor == null) {
			Log.d(logTag,
					"VoicemailDBHelper : getlocalVoicemailLocation : Cursor null");
		} else if (cursor.getCount() == 0) {
			Log.d(logTag,
					"VoicemailDBHelper : getlocalVoicemailLocation : Zero rows returned");
			cursor.close();
		} else {
			cursor.moveToFirst();
			localVoicemail = cursor.getString(0);
			cursor.close();
		}

		// Return the local filename, or null if the message ID/number didn't
		// match anything
		return localVoicemail;
	}
}
