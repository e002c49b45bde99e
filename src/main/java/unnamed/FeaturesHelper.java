/*
 * Scrapes a phone account's web pages and JSON endpoints over one shared HTTP helper to read line
 * settings, minute usage, voicemail lists and extensions, and posts changes to calling features
 * back to them. Each request sets the shared reader, the response is scanned with marker strings,
 * and releaseEntity is called before the next request. Results land in fields that saveSnapshot
 * writes to preferences and the snapshot store, and setupVars refills any field still null from
 * those stores and the login store. getVoicemailInfo stores per-message download POST data that
 * downloadNewVoicemails later replays, and deleteAllVMsOnDevice clears the files and flags again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;

public class FeaturesHelper {
    /**
     * Scraped account values, kept as text as they appear on the pages; minutesUsed becomes a
     * summed decimal count and the voicemail counts become decimal strings.
     */
    private String lineNumber, minutesUsed, forwardNumber, nanNumber;
    private String unreadVoicemails, totalVoicemails;
    private String extnDid, deviceKey, accountNumber;
    private String deviceId, userName;
    /**
     * Cleaned extension numbers in page order; saveSnapshot stores only the first, and setupVars
     * rebuilds a one-element array from the snapshot.
     */
    private String[] extensionNumbers;
    /**
     * Set only by saveSnapshot, from the refresh time that refreshSnapshot stored in preferences.
     */
    private long lastRefresh;

    /**
     * Feature flags as read from the features page; the international and caller ID flags are the
     * negation of the page's block toggles.
     */
    private boolean intlCallingEnabled, callerIdEnabled, doNotDisturb;

    /**
     * Response reader for the current request, shared by every method except refreshSnapshot,
     * which shadows it with a local.
     */
    private BufferedReader reader;
    private SharedPreferences prefs;
    /**
     * One editor is made in the constructor and reused; each write path calls commit so the values
     * persist immediately.
     */
    private SharedPreferences.Editor prefsEditor;
    private Context context;
    private static Random random = new Random();

    /**
     * Stores and HTTP helper are set once in the constructor and used by every fetch, toggle and
     * voicemail method.
     */
    SnapshotDatabaseHelper snapshotStore;
    LoginDatabaseHelper accountStore;
    VoicemailDatabaseHelper voicemailStore;
    HttpHelper http;

    /*==============================================
    Constructors
  =============================================*/
    public FeaturesHelper(Context appContext) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
        context = appContext;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        // The snapshot and voicemail stores and the HTTP helper come from getInstance, while the
        // login store is created fresh for this helper.
        snapshotStore = SnapshotDatabaseHelper.getInstance(context);
        accountStore = new LoginDatabaseHelper(context);
        voicemailStore = VoicemailDatabaseHelper.getInstance(context);
        http = HttpHelper.getInstance(context, true);
    }

    /*==============================================
    Methods for fetching data
  =============================================*/
    public void refreshSnapshot(boolean force) throws IOException {
        // This method fetches important variables from different pages
        // on Vonage.com
        BufferedReader reader;
        // Wall-clock milliseconds, compared with and then stored as the lastDataRefresh
        // preference.
        long currentTime = new Date().getTime();
        long lastDataRefresh = prefs.getLong("lastDataRefresh", 0);

        // Since this method is called for every activity refresh,
        // check to make sure we fetched data less than 10 minutes ago
        if (lastDataRefresh > 0 && currentTime - lastDataRefresh < 600000 && !force) {
            Log.d("CallEasier", "FeaturesHelper : getSnapshot : Last snapshot taken less than 10 minutes ago. No snapshot for now.");
            return;
        }

        // Save the time of this snapshot
        prefsEditor.putLong("lastDataRefresh", currentTime);
        // The time is stored before any request, so a refresh that later throws still holds off
        // unforced refreshes for the next ten minutes.
        prefsEditor.commit();

        // Start fetching the data
        Log.d("CallEasier", "FeaturesHelper : getSnapshot : Getting a forced snapshot : " + force);

        // First, the summary page
        reader = http.getUrl("https://secure.vonage.com/account/summary.html", null);

        // The summary page links carry our line number
        lineNumber = http.extractString(reader, "summary.html?lineNumber=", "\"><");
        // Both values come from one response, read in order; the account number is looked for
        // after the line number.
        accountNumber = http.extractString(reader, "accountNumber: \"", "\",");

        http.releaseEntity();
        // A null line number means the summary page lacked the expected link, which is treated as
        // a lost session before any other request is built on it.
        if (lineNumber == null) throw new IOException("User not logged in");

        // We can then use the line number in the POST message for getting other pages
        String postData = "lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8") + "&fragment=true";

        // Voicemail requests reuse the same line-number body and append a sort parameter.
        String voiceData = postData;

        // Next, the Usage page
        reader = http.getUrl("https://secure.vonage.com//account/summaryLinkArea.html?lineNumber=" + lineNumber, null);

        // The page reports U.S. and international usage separately; each figure is stripped of
        // thousands separators and spaces before parsing.
        minutesUsed = http.extractString(reader, "<span class=\"usedText\">", " of Unlim U.S. Minutes");
        int useMins = Integer.parseInt(minutesUsed.replace(",", "").trim());
        minutesUsed = http.extractString(reader, "<span class=\"usedText\">", " of Unlim Intl Minutes");
        useMins += Integer.parseInt(minutesUsed.replace(",", "").trim());
        // The two counts are summed, for example "1,234 " and "56" give "1290".
        minutesUsed = "" + useMins;

        http.releaseEntity();

        // The "Features" page has lots of other information
        reader = http.postUrl("https://secure.vonage.com/account/callSettings/loadCallingFeatures.html", postData);
        // The "FWD to" number
        forwardNumber = http.extractString(reader, "<span id=\"fwdNumber_display\">", "</span></p>");
        // String.replace is literal, so only the exact " +" sequence is removed, turning "011
        // +44..." into "01144..."; setCallForward builds that same form when saving.
        forwardNumber = forwardNumber.replace(" +", "");
        // NAN - Network Available Number
        nanNumber = http.extractString(reader, "<span id=\"nanNumber_display\">", "</span>");
        nanNumber = nanNumber.replace(" +", "");
        nanNumber = PhoneUtils.cleanNumber(nanNumber);
        // Do Not Disturb
        String doNotDisturbString = http.extractString(reader, "<div id=\"doNotDisturbToggle\" class=\"toggle ", "\"></div>");
        // " value=\"" is 8 characters, so the substring starts right after the opening quote and
        // the text before the closing quote, such as "true", is what parseBoolean reads; any other
        // text gives false.
        doNotDisturbString = doNotDisturbString.substring(doNotDisturbString.indexOf(" value=\"") + 8);
        doNotDisturb = Boolean.parseBoolean(doNotDisturbString);
        Log.d("CallEasier", "FeaturesHelper : getSnapshot : Do Not Disturb set : " + doNotDisturb);
        // International Calls
        String intlCallsString = http.extractString(reader, "<div id=\"internationalCallBlockToggle\" class=\"toggle ", "\"></div>");
        intlCallsString = intlCallsString.substring(intlCallsString.indexOf(" value=\"") + 8);
        // The page toggle reports blocking, so an extracted "true" means international calling is
        // blocked and the flag becomes false.
        intlCallingEnabled = !Boolean.parseBoolean(intlCallsString);
        Log.d("CallEasier", "FeaturesHelper : getSnapshot : International calling enabled : " + intlCallingEnabled);
        // Caller ID
        String callerIdString = http.extractString(reader, "<div id=\"callerIdBlockToggle\" class=\"toggle ", "\"></div>");
        callerIdString = callerIdString.substring(callerIdString.indexOf(" value=\"") + 8);
        // Same inversion as the international toggle: a caller ID block value of "true" leaves
        // callerIdEnabled false.
        callerIdEnabled = !Boolean.parseBoolean(callerIdString);
        Log.d("CallEasier", "FeaturesHelper : getSnapshot : Caller ID enabled : " + callerIdEnabled);

        // Release and prepare for the next fetch
        http.releaseEntity();

        // Next, unread voicemails (differs from regular voicemails)
        reader = http.postUrl("https://secure.vonage.com/account/messages/loadMessages.html", voiceData + "&sortedBy=date");

        // Each match is one element containing the unread marker, so the list size is the unread
        // count.
        LinkedList voicemailList = http.extractAllStringsContaining(reader, "class=\"unread\"");
        unreadVoicemails = "" + voicemailList.size(); // Unread voicemails

        http.releaseEntity();

        // Now, total voicemails
        reader = http.postUrl("https://secure.vonage.com/account/messages/loadMessages.html", voiceData + "&sortedBy=date");

        // The same request is posted again so the message-row count scans a fresh response instead
        // of the reader already read through for unread rows.
        voicemailList = http.extractAllStringsContaining(reader, "<tr id=\"msg_");
        totalVoicemails = "" + voicemailList.size(); // Total voicemails
        Log.d("CallEasier", "FeaturesHelper : getSnapshot : New, Total Voicemails : " + unreadVoicemails + ", " + totalVoicemails);

        http.releaseEntity();

        // Get all extensions

        reader = http.postUrl("https://secure.vonage.com/account/extensions/load.html", postData);

        // The list variable is reused for extension markup; each element is one match of the
        // extension phone number marker.
        voicemailList = new LinkedList();
        voicemailList = http.extractAllStringsContaining(reader, "class=\"extensionPhoneNumber\"");
        // An empty match list leaves a zero-length array, which saveSnapshot then indexes at
        // position 0.
        extensionNumbers = new String[voicemailList.size()];
        for (int i = 0; i < voicemailList.size(); i++) {
            String extensionNumberString = (String) voicemailList.get(i);
            // The offset 7 skips "value=" plus its opening quote and the end index drops the quote
            // before " maxlength=", so "value=\"1234\" maxlength=" yields "1234".
            extensionNumbers[i] = extensionNumberString.substring(extensionNumberString.indexOf("value=") + 7, extensionNumberString.indexOf(" maxlength=") - 1);
            extensionNumbers[i] = PhoneUtils.cleanNumber(extensionNumbers[i]);
        }

        http.releaseEntity();

        // Get the access number
        reader = http.postUrl("https://secure.vonage.com/account/extensions/load.html", postData);

        String accessNumberString = http.extractString(reader, "<div class=\"extensionAccessNumber\">", "</div>");
        // A fixed access number stands in when the extension page has no access number block.
        if (accessNumberString == null) accessNumberString = "16465586920";  // Defaulting to 1-646-558-6920 if not found
        String accessNumber = PhoneUtils.cleanNumber(accessNumberString);

        // The cleaned access number lives only in preferences; it is not part of the snapshot row.
        prefsEditor.putString("accessNumber", accessNumber);
        prefsEditor.commit();
        http.releaseEntity();

        // Save this device's identifier
        deviceKey = PhoneUtils.deviceHash(context);
    }

    /**
     * Must follow a successful refreshSnapshot, since it writes the fields that method fills and
     * indexes extensionNumbers[0], which throws when no extension was found.
     */
    public void saveSnapshot() {
        // Method for when we're getting a snapshot
        lastRefresh = prefs.getLong("lastDataRefresh", 0);
        userName = prefs.getString("lastLoginUserName", null);

        // Counts are stored as one "unread,total" string, for example "2,5", which setupVars
        // splits back apart.
        String voicemailString = unreadVoicemails + "," + totalVoicemails;
        snapshotStore.saveSnapshot(lastRefresh, userName, accountNumber, lineNumber, minutesUsed, extensionNumbers[0], forwardNumber, nanNumber, voicemailString);
        // Feature flags go to preferences rather than the snapshot row; deviceId is written as the
        // field holds it.
        prefsEditor.putBoolean("v_intlcalls_pref", intlCallingEnabled);
        prefsEditor.putBoolean("v_callerid_pref", callerIdEnabled);
        prefsEditor.putBoolean("v_dnd_pref", doNotDisturb);
        prefsEditor.putString("deviceId", deviceId);
        prefsEditor.commit();
    }

    /**
     * Returns how many message rows the store reported as saved, not how many rows the page had;
     * rows that cannot be extracted are skipped.
     */
    public int getVoicemailInfo() throws IOException {
        // Fills lineNumber from stored data when needed and throws when no default account is
        // stored.
        setupVars();

        String voiceData;

        // We first download a list of new voicemails
        voiceData = "lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8") + "&fragment=true&sortedBy=date";
        reader = http.postUrl("https://secure.vonage.com/account/messages/loadMessages.html", voiceData);

        LinkedList voicemailList = http.extractAllStringsContaining(reader, "class=\"unread\"");
        unreadVoicemails = "" + voicemailList.size(); // Unread voicemails
        http.releaseEntity();

        reader = http.postUrl("https://secure.vonage.com/account/messages/loadMessages.html", voiceData);

        voicemailList = http.extractAllStringsContaining(reader, "<tr id=\"msg_");
        // Every message row, read or unread, counts once, as in refreshSnapshot.
        totalVoicemails = "" + voicemailList.size();
        http.releaseEntity();

        // The total parsed from the second response fixes how many rows the third response is
        // scanned for.
        int totalVoicemailCount = Integer.parseInt(totalVoicemails);
        Log.d("CallEasier", "FeaturesHelper : getVoicemailInfo : Extracting info for " + totalVoicemailCount + " voicemails");
        String voicemailStrings[] = new String[totalVoicemailCount];

        reader = http.postUrl("https://secure.vonage.com/account/messages/loadMessages.html", voiceData);
        int voicemailCount = 0;
        for (int i = 0; i < totalVoicemailCount; i++) {
            // Store the voicemail log entry
            voicemailStrings[i] = http.extractString(reader, "<tr id=\"msg_", ".wav\"></span>");
            if (voicemailStrings[i] == null) {
                Log.d("CallEasier", "FeaturesHelper : getVoicemailInfo : Could not fetch VM " + i);
                continue;
            }

            // Parse the log entry into the ID, File Name, etc.
            int beginIndex = voicemailStrings[i].indexOf("class=\"msg_check\" value=\"") + 25;
            int endIndex = voicemailStrings[i].indexOf("\" />", beginIndex);
            String voicemailIdString = voicemailStrings[i].substring(beginIndex, endIndex);

            // For the value "123-4_X" this gives messageId "123-4" and folder "X", and the numeric
            // store id below is 123.
            String messageId = voicemailIdString.split("_")[0];
            String folder = voicemailIdString.split("_")[1];
            int voicemailId = Integer.parseInt(messageId.split("-")[0]);

            // The 31-character marker ends at "at" inside the id attribute, so the activity time
            // is the rest of that attribute value up to "\">".
            beginIndex = voicemailStrings[i].indexOf("<td class=\"activityTime\" id=\"at") + 31;
            endIndex = voicemailStrings[i].indexOf("\">", beginIndex);
            String activityTime = voicemailStrings[i].substring(beginIndex, endIndex);

            // The offset 27 steps over the 26-character opening cell tag plus one more character,
            // and trim removes surrounding whitespace.
            beginIndex = voicemailStrings[i].indexOf("<td class=\"messageNumber\">") + 27;
            endIndex = voicemailStrings[i].indexOf("</td>", beginIndex);
            String fromNumber = voicemailStrings[i].substring(beginIndex, endIndex).trim();
            fromNumber = PhoneUtils.cleanNumber(fromNumber);

            beginIndex = voicemailStrings[i].indexOf("<td class=\"messageLength\">") + 27;
            endIndex = voicemailStrings[i].indexOf("</td>", beginIndex);
            String length = voicemailStrings[i].substring(beginIndex, endIndex).trim();

            // The 23-character marker ends at the opening quote; because the row was cut just
            // before ".wav", the rest of the row is the file name and ".wav" is put back.
            beginIndex = voicemailStrings[i].indexOf("name=\"fileName\" value=\"") + 23;
            String fileName = voicemailStrings[i].substring(beginIndex) + ".wav";

            // This body is saved with the row and replayed unchanged by downloadNewVoicemails to
            // fetch the audio.
            String postData = "lineNumber=" + lineNumber + "&messageId=" + messageId + "&folder=" + folder +
                    "&fileName=" + fileName + "&submitButton=Download";

            int read = 1;
            // Rows carrying the "unread" class are stored as unread (0); all others as read (1).
            if (voicemailStrings[i].contains("class=\"unread\"")) read = 0;

            Log.d("CallEasier", "FeaturesHelper : getVoicemailInfo : Saving voicemail " + voicemailId + ", From " + fromNumber + ", On : " + activityTime + ", For : " + length);
            // Save this data to a database
            if (saveVoicemail(voicemailId, fromNumber, activityTime, length, read, 0, postData)) voicemailCount++;
        }
        http.releaseEntity();

        return voicemailCount;
    }

    /*==============================================
    Methods for downloading voicemails
  =============================================*/
    public int downloadNewVoicemails() {
        // Uses lineNumber as already held by this instance; it does not call setupVars.
        String voiceData;
        int newMessages = 0;

        // We first download a list of new voicemails
        voiceData = "lineNumber=" + lineNumber + "&fragment=true&sortedBy=date";
        reader = http.postUrl("https://secure.vonage.com/account/messages/loadMessages.html", voiceData);
        http.releaseEntity();

        // Walks every stored voicemail row and downloads only those not yet on the device, using
        // the POST body saved in column 7.
        Cursor voicemails = voicemailStore.getAllVoicemails();
        voicemails.moveToFirst();

        if (voicemails == null) {
            Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Cursor null");
            return newMessages;
        }

        if (voicemails.getCount() == 0) {
            Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Zero rows returned");
            voicemails.close();
            return newMessages;
        }

        for (int i = 0; i < voicemails.getCount(); i++) {
            // Get the POST data we need to download the file
            String postData = voicemails.getString(7);
            // A row is skipped when column 8 is nonzero or column 9 already holds a path of six or
            // more characters, which markAsDownloaded sets.
            if (voicemails.getInt(8) != 0 || voicemails.getString(9).length() >= 6) {
                Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Voicemail from " + voicemails.getString(2) + " received on " + voicemails.getString(3) + " already on device");
                voicemails.moveToNext();
                continue;
            }

            // Create the path the file will be saved as
            String filePath = "/data/com.lorvora.calleasier/voicemail-" + postData.substring(postData.indexOf("&fileName=") + 10, postData.indexOf("&submitButton=Download"));

            Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Downloading voicemail from " + "https://secure.vonage.com/account/messages/voicemail.wav");
            Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Posting data " + postData);
            Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Downloading voicemail to " + filePath);

            long vmSize = http.downloadFileWithPost("https://secure.vonage.com/account/messages/voicemail.wav", postData, true, filePath);

            Log.d("CallEasier", "FeaturesHelper : downloadNewVoicemails : Downloaded voicemail with size " + vmSize);

            // Only a download that saved something marks the row, so a failed one is tried again.
            if (vmSize > 0) {
                // Row is identified by columns 3 and 1; the stored path is the same one
                // deleteAllVMsOnDevice later appends to the external storage root.
                voicemailStore.markAsDownloaded(voicemails.getString(3), "" + voicemails.getInt(1), filePath);
                newMessages++;
            }
            voicemails.moveToNext();
        }
        voicemails.close();

        return newMessages;
    }

    /*==============================================
    Methods for toggling features
  =============================================*/
    public boolean setNetworkAvailabilityNumber(String NAN) throws IOException {
        // An empty or one-character argument disables the number; anything longer enables it and
        // then saves it.
        setupVars();

        String postData;

        if (NAN.length() < 2) {
            postData = "enabled=false&lineNumber=" + URLEncoder.encode(lineNumber.trim(), "UTF-8");

            reader = http.postUrl("https://secure.vonage.com/account/callSettings/networkAvailability/toggle.json", postData);
            // Check whether we managed to disable NAN
            String line = reader.readLine();
            if (line.contains("\"enabled\":false")) {
                http.releaseEntity();
                Log.d("CallEasier", "FeaturesHelper : setNAN : Disabled NAN");
                return true;
            }
            if (line.contains("\"hasErrors\":true")) {
                // The 11-character marker ends at the opening quote, so the message runs up to the
                // next quote.
                int beginIndex = line.indexOf("\"message\":\"") + 11;
                int endIndex = line.indexOf("\"", beginIndex);
                String message = line.substring(beginIndex, endIndex);

                http.releaseEntity();
                Log.e("CallEasier", "FeaturesHelper : setNAN : Problem toggling NAN : " + message);
                throw new IOException(message);
            }
        } else {
            postData = "enabled=true&lineNumber=" + URLEncoder.encode(lineNumber.trim(), "UTF-8");

            reader = http.postUrl("https://secure.vonage.com/account/callSettings/networkAvailability/toggle.json", postData);
            // Check whether we managed to enable NAN
            String line = reader.readLine();
            // Enabling is a two-step exchange: the toggle reply must report enabled before the
            // number is saved in a separate request.
            if (line.contains("\"enabled\":true")) {
                Log.d("CallEasier", "FeaturesHelper : setNAN : Enabled NAN");

                http.releaseEntity();
                // If enabling, we need to save the NAN
                String saveData = "lineNumber=" + URLEncoder.encode(lineNumber.trim(), "UTF-8") + "&nanNumber=" + URLEncoder.encode(NAN.trim(), "UTF-8");
                reader = http.postUrl("https://secure.vonage.com/account/callSettings/networkAvailability/save.json", saveData);

                line = reader.readLine();

                if (line.contains("\"enabled\":true")) {
                    // The 13-character marker ends at the opening quote of the saved number, which
                    // is logged as the server returned it.
                    int beginIndex = line.indexOf("\"nanNumber\":\"") + 13;
                    int endIndex = line.indexOf("\"", line.indexOf("\"nanNumber\":\"") + 13);
                    String finalNumber = line.substring(beginIndex, endIndex);
                    Log.d("CallEasier", "FeaturesHelper : setNAN : Saved NAN as " + finalNumber);

                    http.releaseEntity();
                    return true;
                } else if (line.contains("\"hasErrors\":true")) {
                    int beginIndex = line.indexOf("\"message\":\"") + 11;
                    int endIndex = line.indexOf("\"", beginIndex);
                    String message = line.substring(beginIndex, endIndex);
                    Log.e("CallEasier", "FeaturesHelper : setNAN : Problem saving NAN : " + message);

                    http.releaseEntity();
                    throw new IOException(message);
                }
            } else if (line.contains("\"hasErrors\":true")) {
                int beginIndex = line.indexOf("\"message\":\"") + 11;
                int endIndex = line.indexOf("\"", beginIndex);
                String message = line.substring(beginIndex, endIndex);
                Log.e("CallEasier", "FeaturesHelper : setNAN : Problem saving NAN : " + message);

                http.releaseEntity();
                throw new IOException(message);

            }
        }
        // Reached when a reply carries neither the expected enabled state nor an error marker, and
        // the response is not released on this path.
        return false;
    }

    /**
     * Returns true only when the reply contains "\"success\":true"; the status text is trimmed and
     * encoded as the quality value.
     */
    public boolean setCallQuality(String status) throws IOException {
        setupVars();

        String postData = "lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8") + "&quality=" + URLEncoder.encode(status.trim(), "UTF-8");
        reader = http.postUrl("https://secure.vonage.com/account/deviceSettings/bandwidthSaver/save.json", postData);

        // Check whether we managed to save the Bandwidth Saver setting
        if (http.findString(reader, "\"success\":true")) {
            http.releaseEntity();
            return true;
        } else {
            http.releaseEntity();
            return false;
        }
    }

    public boolean setInternationalCalling(boolean status) throws IOException {
        setupVars();

        // The body sends status as "true" or "false"; the endpoint toggles the international
        // block, so true requests blocking.
        String postData = "enabled=" + status + "&lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8");
        reader = http.postUrl("https://secure.vonage.com/account/callSettings/internationalCallBlock/toggle.json", postData);

        // Check whether we managed to enable/disable International Calling
        String line = reader.readLine();
        Log.d("CallEasier", "FeaturesHelper : setIntlCalling : Response : " + line);
        // Either reported state counts as success; the reply is not compared with the requested
        // status.
        if (line.contains("\"enabled\":true")) {
            http.releaseEntity();
            Log.d("CallEasier", "FeaturesHelper : setIntlCalling : International calling is now blocked");
            return true;
        } else if (line.contains("\"enabled\":false")) {
            http.releaseEntity();
            Log.d("CallEasier", "FeaturesHelper : setIntlCalling : International Calling is enabled");
            return true;
        } else {
            http.releaseEntity();
            Log.e("CallEasier", "FeaturesHelper : setIntlCalling : Unable to change International Calling settings");
            return false;
        }
    }

    public boolean setCallerId(boolean status) throws IOException {
        setupVars();

        // As with international calling, the endpoint is a block toggle, so true requests that
        // caller ID be blocked.
        String postData = "enabled=" + status + "&lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8");
        reader = http.postUrl("https://secure.vonage.com/account/callSettings/callerIdBlock/toggle.json", postData);

        // Check whether we managed to enable/disable Caller ID
        String line = reader.readLine();
        Log.d("CallEasier", "FeaturesHelper : setCallerId : Response : " + line);
        // Returns true whenever the reply reports either state, and false only when neither
        // "enabled" marker appears.
        if (line.contains("\"enabled\":true")) {
            http.releaseEntity();
            Log.d("CallEasier", "FeaturesHelper : setCallerId : Caller ID is now blocked");
            return true;
        } else if (line.contains("\"enabled\":false")) {
            http.releaseEntity();
            Log.d("CallEasier", "FeaturesHelper : setCallerId : Caller ID enabled");
            return true;
        } else {
            http.releaseEntity();
            Log.e("CallEasier", "FeaturesHelper : setCallerId : Unable to change Caller ID settings");
            return false;
        }
    }

    public boolean setDoNotDisturb(boolean status) throws IOException {
        setupVars();

        // Unlike the two block toggles, true here asks for Do Not Disturb to be on.
        String postData = "enabled=" + status + "&lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8");
        reader = http.postUrl("https://secure.vonage.com/account/callSettings/doNotDisturb/toggle.json", postData);

        // Check whether we managed to enable/disable Do Not Disturb
        String line = reader.readLine();
        Log.d("CallEasier", "FeaturesHelper : setDND : Response : " + line);
        // Success means the reply named a state; it may differ from the requested one.
        if (line.contains("\"enabled\":true")) {
            http.releaseEntity();
            Log.d("CallEasier", "FeaturesHelper : setDND : Do Not Disturb now enabled");
            return true;
        } else if (line.contains("\"enabled\":false")) {
            http.releaseEntity();
            Log.d("CallEasier", "FeaturesHelper : setDND : Do Not Disturb disabled");
            return true;
        } else {
            http.releaseEntity();
            Log.e("CallEasier", "FeaturesHelper : setDND : Unable to change Do Not Disturb settings");
            return false;
        }
    }

    /*==============================================
    Methods for handling extensions
  =============================================*/
    public boolean setExtensionNumber(String extension) throws IOException {
        // The extension target comes from extnDid, which setupVars reads from preferences.
        setupVars();

        String postData = "freeExtensionNumber=" + URLEncoder.encode(extension, "UTF-8") + "&paidExtensionNumber=&pinKnown=on&actionPerformedOnExtensions=";
        reader = http.postUrl("https://secure.vonage.com/account/extensions/load.html?didId=" + extnDid, postData);

        // Success is judged only by the confirmation text appearing in the returned page.
        if (http.findString(reader, "Your settings have been saved")) {
            http.releaseEntity();
            return true;
        } else {
            http.releaseEntity();
            return false;
        }
    }

    public boolean resetPin(String newPin) throws IOException {
        setupVars();

        // The new PIN is sent twice, as the PIN and as its confirmation.
        String postData = "lineNumber=" + URLEncoder.encode(lineNumber, "UTF-8") + "&newPin=" + URLEncoder.encode(newPin, "UTF-8") + "&confirmPin=" + URLEncoder.encode(newPin, "UTF-8");
        reader = http.postUrl("https://secure.vonage.com/account/extensions/save/pin.json", postData);

        // An error marker turns the server's message into an IOException; otherwise the reset is
        // reported as successful.
        if (http.findString(reader, "\"hasErrors\":true")) {
            String message = http.extractString(reader, "\"message\":\"", "\"");
            http.releaseEntity();
            Log.e("CallEasier", "FeaturesHelper : resetPin : Problem resetting PIN : " + message);
            throw new IOException(message);
        }

        http.releaseEntity();
        Log.d("CallEasier", "FeaturesHelper : resetPin : Resetting PIN successful : " + http.findString(reader, "\"newPin\""));
        return true;
    }

    /*==============================================
    Method for toggling Call Forwarding
  =============================================*/
    public boolean setCallForward(String fwdNumber, String captchaText) throws IOException {
        // Passing both arguments as null disables forwarding; any other call enables it and needs
        // both a number and the captcha answer.
        setupVars();

        String postData;

        if (fwdNumber == null && captchaText == null) {
            postData = "enabled=false&lineNumber=" + URLEncoder.encode(lineNumber.trim(), "UTF-8");

            reader = http.postUrl("https://secure.vonage.com/account/callSettings/callForwarding/toggle.json", postData);
            // Check whether we managed to disable Call Forwarding
            String line = reader.readLine();
            // Only the text before the first closing brace is checked, so an "enabled" value in a
            // later object of the reply does not count.
            if (line.split("\\}")[0].contains("\"enabled\":false")) {
                http.releaseEntity();
                Log.d("CallEasier", "FeaturesHelper : setCallForward : Disabled Call Forwarding");
                return true;
            }
            if (line.contains("\"hasErrors\":true")) {
                int beginIndex = line.indexOf("\"message\":\"") + 11;
                int endIndex = line.indexOf("\"", beginIndex);
                String message = line.substring(beginIndex, endIndex);

                http.releaseEntity();
                Log.e("CallEasier", "FeaturesHelper : setCallForward : Problem toggling Call Forwarding : " + message);
                throw new IOException(message);
            }
        } else {
            postData = "enabled=true&lineNumber=" + URLEncoder.encode(lineNumber.trim(), "UTF-8");

            reader = http.postUrl("https://secure.vonage.com/account/callSettings/callForwarding/toggle.json", postData);
            // Check whether we managed to enable Call Forwarding
            String line = reader.readLine();
            String firstObject = line.split("\\}")[0];
            if (firstObject.contains("\"enabled\":true")) {
                http.releaseEntity();
                // If enabling, save the forwarding number
                if (fwdNumber.indexOf("011") == 0) {
                    fwdNumber = "011 +" + fwdNumber.substring(3);
                }
                // Forwarding always saves with a timeout of 0 and the user's captcha text, so
                // getCaptchaImages must have fetched the image for this session first.
                String saveData = "lineNumber=" + URLEncoder.encode(lineNumber.trim(), "UTF-8") + "&timeout=0&fwdNumber=" + URLEncoder.encode(fwdNumber, "UTF-8") + "&captcha=" + URLEncoder.encode(captchaText, "UTF-8");
                reader = http.postUrl("https://secure.vonage.com/account/callSettings/callForwarding/save.json", saveData);

                line = reader.readLine();

                if (line.contains("\"enabled\":true")) {
                    int beginIndex = line.indexOf("\"fwdNumber\":\"") + 13;
                    int endIndex = line.indexOf("\"", beginIndex);
                    String destination = line.substring(beginIndex, endIndex).replace(" +", "");
                    Log.d("CallEasier", "FeaturesHelper : setCallForward : Set Call Forwarding to " + destination);

                    http.releaseEntity();
                    return true;
                } else if (line.contains("\"hasErrors\":true")) {
                    int beginIndex = line.indexOf("\"message\":\"") + 11;
                    int endIndex = line.indexOf("\"", beginIndex);
                    String message = line.substring(beginIndex, endIndex);
                    Log.e("CallEasier", "FeaturesHelper : setCallForward : Problem saving Call Forwarding : " + message);

                    http.releaseEntity();
                    throw new IOException(message);
                }
            } else if (line.contains("\"hasErrors\":true")) {
                int beginIndex = line.indexOf("\"message\":\"") + 11;
                int endIndex = line.indexOf("\"", beginIndex);
                String message = line.substring(beginIndex, endIndex);
                Log.e("CallEasier", "FeaturesHelper : setCallForward : Problem saving Call Forwarding : " + message);

                http.releaseEntity();
                throw new IOException(message);

            }
        }
        // Any reply without the expected state or an error marker ends here as false.
        http.releaseEntity();
        return false;
    }

    /*==============================================
    Methods for downloading Captcha images
  =============================================*/
    public boolean getCaptchaImages() throws IOException {
        // Throws when no default account is stored, before any download is tried.
        setupVars();
        long doesExist;

        // The timestamp makes the URL unique per call and is reused for the retry.
        long currentTime = new Date().getTime();
        // Starting the download
        doesExist = http.downloadFileWithGet("https://secure.vonage.com/account/captcha.html?" + currentTime, false, context.getFilesDir() + "/captchaImage.png");

        // If the image wasn't downloaded, try again.
        if (doesExist < 1) {
            Log.d("CallEasier", "FeaturesHelper : getCaptchaImages : Getting image failed. Trying again");
            doesExist = http.downloadFileWithGet("https://secure.vonage.com/account/captcha.html?" + currentTime, false, context.getFilesDir() + "/captchaImage.png");

            // Still nothing downloaded, give up
            if (doesExist < 1) {
                Log.d("CallEasier", "FeaturesHelper : getCaptchaImages : Getting image failed again. Giving up.");
                return false;
            }
        }
        return true;
    }

    /*==============================================
    Other methods
  =============================================*/
    public int deleteAllVMsOnDevice() {
        // Returns the number of files actually deleted; missing files are unflagged but not
        // counted.
        Cursor cursor;

        int deletes = 0;
        // Delete all voicemails on the device
        String storageState = Environment.getExternalStorageState();
        cursor = voicemailStore.getAllVoicemails();

        if (cursor == null) {
            Log.w("CallEasier", "FeaturesHelper : deleteAllVMsOnDevice : Cursor from getAllVoicemails is null");
            return deletes;
        }
        if (cursor.getCount() < 1) {
            Log.w("CallEasier", "FeaturesHelper : deleteAllVMsOnDevice : Zero results for voicemails in DB");
            cursor.close();
            return deletes;
        }

        // Nothing is touched, not even the database flags, unless external storage is mounted.
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            cursor.close();
            return deletes;
        }
        cursor.moveToFirst();
        int voicemails = cursor.getCount();
        Log.w("CallEasier", "FeaturesHelper : deleteAllVMsOnDevice : Starting to delete " + voicemails + " voicemails");

        for (int i = 0; i < voicemails; i++) {
            // Column 9 holds the stored path, which is appended to the external storage root.
            File delFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + cursor.getString(9));
            if (!delFile.exists()) {
                Log.d("CallEasier", "FeaturesHelper : deleteAllVMsOnDevice : File doesn't exist : " + delFile.getAbsolutePath());
                // A missing file is still marked undownloaded so downloadNewVoicemails will fetch
                // it again.
                voicemailStore.markAsUndownloaded(cursor.getString(3), "" + cursor.getInt(1));
            } else if (delFile.delete()) {
                Log.d("CallEasier", "FeaturesHelper : deleteAllVMsOnDevice : Deleted file " + delFile.getAbsolutePath());
                voicemailStore.markAsUndownloaded(cursor.getString(3), "" + cursor.getInt(1));
                deletes++;
            } else {
                // A failed delete leaves the row flagged as downloaded, so it is neither counted
                // nor fetched again.
                Log.w("CallEasier", "FeaturesHelper : deleteAllVMsOnDevice : Failed to delete " + delFile.getAbsolutePath());
            }
            cursor.moveToNext();
        }
        cursor.close();
        return deletes;
    }

    /**
     * Fills only fields that are still null, first from preferences and the login store, then from
     * the latest snapshot (index 6 extension, 7 forward number, 9 voicemail counts); throws when
     * no default account is stored.
     */
    private void setupVars() throws IOException {
        // The default account row must exist even when the fields are already set.
        String[] accountInfo = accountStore.getLoginInfo("DEFAULTACCOUNT");
        if (accountInfo == null) throw new IOException("User not logged in");

        String[] lastSnapshot = snapshotStore.getLatestSnapshot();
        if (userName == null) {
            userName = prefs.getString("lastLoginUserName", null);
            // Falls back to column 0 of the default account when no last login user name is
            // stored.
            if(userName == null && accountInfo != null) userName = accountInfo[0];
        }

        if (lineNumber == null) {
            String[] loginInfo = accountStore.getLoginInfo(userName);
            // A user name without its own login row uses the default account's line number from
            // column 2.
            if (loginInfo == null) lineNumber = accountInfo[2];
            else lineNumber = loginInfo[2];
        }

        // The else binds to the inner if, so the log runs only when forwardNumber is null and
        // there is no snapshot.
        if (forwardNumber == null) if (lastSnapshot != null) forwardNumber = lastSnapshot[7];
        else {
            Log.d("CallEasier", "FeaturesHelper : setupVars : lastSnapshot is null");
            forwardNumber = null;
        }

        if (extensionNumbers == null) if (lastSnapshot != null) extensionNumbers = new String[]{lastSnapshot[6]};
        else {
            Log.d("CallEasier", "FeaturesHelper : setupVars : lastSnapshot is null");
            extensionNumbers = null;
        }

        if (extnDid == null) extnDid = prefs.getString("extnDid", null);
        // Splits the "unread,total" string written by saveSnapshot, for example "2,5" into "2" and
        // "5".
        if (unreadVoicemails == null && lastSnapshot != null) unreadVoicemails = lastSnapshot[9].split(",")[0];
        if (totalVoicemails == null && lastSnapshot != null) totalVoicemails = lastSnapshot[9].split(",")[1];
    }

    /**
     * Passes the row straight to the voicemail store; its boolean result decides whether
     * getVoicemailInfo counts the message.
     */
    private boolean saveVoicemail(int vmId, String fromNumber, String activityTime, String length, int isRead, int isDownloaded, String postData) {
        return voicemailStore.saveVoicemail(vmId, fromNumber, activityTime, length, isRead, isDownloaded, postData);
    }
}
