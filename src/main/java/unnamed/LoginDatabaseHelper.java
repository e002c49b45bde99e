package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Class to store login information in a local database
 * 
 * 
 */
public class LoginDatabaseHelper extends SQLiteOpenHelper {

	// Log Tag
	private final String logTag = "CallEasier";

	// Variables
	private int state = 0;
	private boolean hasDefaultAccount = false;
	String disableDefaultAccountSql = "UPDATE LoginInfo SET ISDEFAULTACCOUNT = 'false'";
	String selectDefaultAccountSql = "SELECT * FROM LoginInfo WHERE ISDEFAULTACCOUNT = 'true'";
	String selectAllLoginInfoSql = "SELECT * FROM LoginInfo";

	// Handles
	SQLiteDatabase database = null;
	private Context context;

	public LoginDatabaseHelper(Context context) {
		super(context, "LoginInfo", null, 2);
		this.context = context;
		// open a connection to the database
		database = this.getWritableDatabase();
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	// .SQLiteDatabase)
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQL statement to create the table
		String dbQuery = "CREATE TABLE LoginInfo (USERNAME TEXT, PASSWORD TEXT, "
				+ "PHONENUMBER TEXT, ISDEFAULTACCOUNT TEXT, EXTENSIONPIN TEXT);";

		// Execute the statement
		db.execSQL(dbQuery);

		Log.d(logTag, "LoginDBHelper : onCreate : Created Database");
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	// .SQLiteDatabase, int, int)
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing to do here
	}

	// (non-Javadoc)
	// @see
	// android.database.sqlite.SQLiteOpenHelper#onOpen(android.database.sqlite
	// .SQLiteDatabase)
	@Override
	public void onOpen(SQLiteDatabase db) {

	}

	/**
	 * Method to save login information in local DB.
	 * 
	 * @param userName
	 * @param passWord
	 * @param phoneNumber
	 * @param isDefaultAccount
	 * @param extnPIN
	 */
	public void saveLoginInfo(String userName, String passWord,
			String phoneNumber, boolean isDefaultAccount, String extnPIN) {

		Log.d(logTag, "LoginDBHelper : saveLoginInfo : Saving credentials");

		// Sanity Check
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		// SQL Statement Strings
		String sql, defaultAccountStr = "false";

		// Checking if Default account already exists
		hasDefaultAccount = isDefaultAccountSaved();

		// If this is the first account, or if this is the default account
		if (isDefaultAccount || !hasDefaultAccount) {
			defaultAccountStr = "true";
			Log.d(logTag, "LoginDBHelper : saveLoginInfo : Saving " + userName
					+ " as default account");
		}

		// Create SQL statement to insert into DB
		sql = "INSERT INTO LoginInfo VALUES (?, ?, ?, ?, ?)";

		// This account would be the default account, disable/clear the default
		// flag on all existing accounts
		if (isDefaultAccount) {
			database.execSQL(disableDefaultAccountSql);

			Log.d(logTag,
					"LoginDBHelper : saveLoginInfo : Disabled all default accounts");
		}

		// Execute query to save login information
		database.execSQL(sql, new Object[] { userName, passWord, phoneNumber,
				defaultAccountStr, extnPIN });

		Log.d(logTag, "LoginDBHelper : saveLoginInfo : Inserted account "
				+ userName);
	}

	/**
	 * Method to get credentials for the given userName, in the order USERNAME,
	 * PASSWORD, PHONENUMBER, ISDEFAULTACCOUNT, EXTENSIONPIN
	 * 
	 * If the userName is null, then return null If the userName is
	 * "DEFAULTACCOUNT", then get the default account info If not found, return
	 * null, else return login information as a string array.
	 * 
	 * @param userName
	 * @return
	 */
	public String[] getLoginInfo(String userName) {
		// Variables
		Cursor cursor;
		String[] loginDetails = null, temp = null;

		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		// Null pointer check
		if (userName == null) {
			loginDetails = null;
		} else {

			// Check if DEFAULTACCOUNT is passed
			if (userName.equalsIgnoreCase("DEFAULTACCOUNT"))
				cursor = this.database.rawQuery(selectDefaultAccountSql, null);
			else
				cursor = this.database.rawQuery(selectAllLoginInfoSql
						+ " WHERE USERNAME = ?", new String[] { userName });

			// No creds found
			if (cursor.moveToFirst() == false) {
				Log.d(logTag, "LoginDBHelper : getLoginInfo : No creds found "
						+ "for user " + userName + ". Returning null");

				// Close cursor and return null
				cursor.close();
				loginDetails = null;
			} else {
				// Credentials found
				temp = new String[] { cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4) };

				loginDetails = temp;
				cursor.close();
			}
		}

		return loginDetails;
	}

	/**
	 * Method to check if the given account has creds saved in local DB. If the
	 * userName is "DEFAULTACCOUNT", then check for the default account. If not
	 * found, return false, else return true
	 * 
	 * @param userName
	 * @return
	 */
	public boolean isLoginInfoSaved(String userName) {

		// Variables
		String sql;
		Cursor cursor;

		// Sanity Check
		if (userName.equalsIgnoreCase("DEFAULTACCOUNT")) {
			return this.isDefaultAccountSaved();
		} else {
			// Create the SQL statement
			sql = selectAllLoginInfoSql + " WHERE USERNAME = ?";

			// The cursor is closed before returning the result

			// Check if DB is open, if not then open it
			if (this.database == null) {
				this.database = this.getWritableDatabase();
			}

			cursor = this.database.rawQuery(sql, new String[] { userName });

			// This will return false if the query returns no rows
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			} else {
				Log.d(logTag, "LoginDBHelper : isLoginInfoSaved : User "
						+ userName + " not found in DB");
				cursor.close();
				return false;
			}
		}
	}

	/**
	 * Method to delete saved login information We can specifcally delete
	 * records by passing in a user name, or we can delete all saved login
	 * information by passing in *
	 * 
	 * @param userName
	 * 
	 */
	public void deleteLoginInfo(String userName) {

		// Clearing all saved login infromation
		if (userName.equalsIgnoreCase("*")) {
			Log.d(logTag,
					"LoginDBHelper : deleteLoginInfo : Deleting all saved Login Information");
			this.database.execSQL("DELETE FROM LoginInfo;");
		}
		// Clearing specific account information
		else {
			Log.d(logTag, "LoginDBHelper : deleteLoginInfo : Deleting "
					+ "credentials for user " + userName);
			this.database.execSQL("DELETE FROM LoginInfo WHERE USERNAME = ?",
					new Object[] { userName });
		}
	}

	/**
	 * Method to update the security PIN for a given user
	 * 
	 * @param userName
	 * @param pin
	 */
	public void saveUserPIN(String userName, String pin) {

		// Sanity Check
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		// Update the value
		this.database.execSQL(
				"UPDATE LoginInfo SET EXTENSIONPIN = ? WHERE USERNAME = ?",
				new Object[] { pin, userName });

		Log.d(logTag, "LoginDBHelper : saveUserPIN : PIN Saved for " + userName);
	}

	/**
	 * Method to get the user security PIN for a given account . If the user is
	 * DEFAULTACCOUNT, perform a getLoginInfo("DEFAULTACCOUNT") to get the real
	 * account name . If there was any error in getLoginInfo() or if record not
	 * found, return "0000" . If the value in the DB is null, empty, or 0000,
	 * return "0000"
	 */
	public String getUserPIN(String userName) {

		// Sanity Check
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		String sql, pin, pinUserName;
		String[] loginDetails;

		Log.d(logTag, "LoginDBHelper : getUserPIN : Getting PIN for "
				+ userName);

		// Create the SQL statement
		if (userName.equalsIgnoreCase("DEFAULTACCOUNT")) {
			// Get the user login info first
			loginDetails = this.getLoginInfo("DEFAULTACCOUNT");

			if (loginDetails == null) {
				// No default account found. Return "0000"
				return "0000";
			} else {
				// User details found.
				sql = "SELECT EXTENSIONPIN from LoginInfo WHERE USERNAME = ?";
				pinUserName = loginDetails[0];
			}
		} else {
			sql = "SELECT EXTENSIONPIN from LoginInfo WHERE USERNAME = ?";
			pinUserName = userName;
		}

		// The cursor is closed before returning the result
		Cursor cursor = this.database.rawQuery(sql,
				new String[] { String.valueOf(pinUserName) });

		// This will return 0000 if the query returns no rows
		if (cursor.getCount() == 0) {
			// Close the cursor, and return 0000
			cursor.close();
			return "0000";
		} else {
			// Move to the first entry (this should only return one entry)
			cursor.moveToFirst();
			pin = cursor.getString(0);

			// Close the cursor, and return pin
			cursor.close();

			if (pin == null || pin.equalsIgnoreCase("")
					|| pin.equalsIgnoreCase("0000")) {
				return "0000";
			} else {
				return pin;
			}
		}
	}

	/**
	 * Method to check if the default account has been saved
	 * 
	 */
	public boolean isDefaultAccountSaved() {
		// Check if DB is open, if not then open it
		if (this.database == null) {
			this.database = this.getWritableDatabase();
		}

		Cursor cursor = this.database.rawQuery(selectDefaultAccountSql, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}
}
