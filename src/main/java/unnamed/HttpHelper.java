package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;

import com.lorvora.calleasier.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpHelper
{
  /**
   * getInstance sets this only while it is null, but the constructor overwrites it. The keystore
   * load and the connectivity check both read it.
   */
  private static Context appContext = null;
  /**
   * Lazily built singleton for plain mode; the secure-mode one is kept separately below.
   */
  private static HttpHelper instance = null;
  private static HttpHelper secureInstance = null;
  /**
   * Both clients are shared by both singletons and built once, during the first construction.
   */
  private static HttpClient httpClient = null;
  private static HttpClient secureHttpClient = null;
  /**
   * Last reader handed out; each request method resets it to null at its start.
   */
  private BufferedReader reader = null;
  /**
   * Entity of the most recent response, kept so releaseEntity can consume what callers left
   * unread.
   */
  private HttpEntity entity = null;

  /**
   * Creates whichever shared client is still missing, since either mode may fetch both http and
   * https URLs.
   */
  private HttpHelper(Context context, boolean secure)
  {
    // Because this always replaces the stored context, the context passed when an instance is
    // first built wins from then on.
    appContext = context;

    if (secureHttpClient == null) {
      secureHttpClient = createSecureHttpClient();
    }
    if (httpClient == null) {
      httpClient = createHttpClient();
    }
  }

  /**
   * Returns the secure or plain singleton, creating it on first use. Later calls ignore their
   * context while appContext is set.
   */
  public static HttpHelper getInstance(Context context, boolean secure)
  {
    if (appContext == null) {
      appContext = context;
    }
    if (secure) {
      if (secureInstance == null) {
        secureInstance = new HttpHelper(context, secure);
      }
      return secureInstance;
    }
    if (instance == null) {
      instance = new HttpHelper(context, secure);
    }
    return instance;
  }

  /**
   * Plain client whose default request headers include a form-encoded Content-Type.
   */
  private DefaultHttpClient createHttpClient()
  {
    LinkedList headers = new LinkedList();
    BasicHeader header = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
    headers.add(header);
    HttpParams params = new BasicHttpParams().setParameter("http.default-headers", headers);
    return new DefaultHttpClient(params);
  }

  // HTTPS client that trusts the certificates in the bundled keystore
  private DefaultHttpClient createSecureHttpClient()
  {
    try {
      KeyStore keyStore = null;
      InputStream input = null;
      try {
        // BKS is the Bouncy Castle keystore format that Android supports.
        keyStore = KeyStore.getInstance("BKS");

        input = appContext.getResources().openRawResource(R.raw.vonagekeystore);

        // The password comes from a string resource. A wrong one makes load throw, and sneakyThrow
        // passes that on.
        keyStore.load(input, appContext.getString(R.string.custom_ssl_keystore_password).toCharArray());
      }
      finally
      {
        input.close();
      }

      // A throwaway client's connection manager is borrowed so that its scheme registry, which
      // already holds the default schemes, can take the custom https scheme.
      ClientConnectionManager connectionManager = new DefaultHttpClient().getConnectionManager();
      SchemeRegistry schemeRegistry = connectionManager.getSchemeRegistry();

      SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
      // Registering under "https" replaces the default https entry, so port-443 connections check
      // certificates against the loaded keystore.
      Scheme scheme = new Scheme("https", socketFactory, 443);
      schemeRegistry.register(scheme);

      LinkedList headers = new LinkedList();
      BasicHeader header = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
      headers.add(header);

      HttpParams params = new BasicHttpParams().setParameter("http.default-headers", headers);
      // The new client shares the borrowed manager, so it uses the registry changed above.
      return new DefaultHttpClient(connectionManager, params);
    } catch (Throwable e) {
      // Checked exceptions from the keystore or the resource stream leave unchanged and
      // undeclared.
      throw sneakyThrow(e);
    }
  }

  /**
   * Runs a GET and returns a reader over the body. A query is appended after "?", so url "base"
   * with query "a=1" requests "base?a=1". The response entity is kept so releaseEntity can consume
   * whatever the caller leaves unread.
   */
  public BufferedReader getUrl(String url, String query)
  {
    try
    {
      this.reader = null;

      // The connectivity check comes before any request. With no network, an IOException leaves
      // through sneakyThrow.
      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : getUrl : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      if (query != null) {
        url = url + "?" + query;
      }
      HttpGet get = new HttpGet(url);

      HttpResponse response;
      if (url.contains("https://")) {
        response = secureHttpClient.execute(get);
      }
      else {
        response = httpClient.execute(get);
      }

      if (response == null)
      {
        Log.d("CallEasier", "HTTPHelper : getUrl : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = response.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : getUrl : Response body null");
        throw new IOException("Response body null");
      }

      // InputStreamReader without a charset decodes with the platform default charset.
      this.reader = new BufferedReader(new InputStreamReader(this.entity.getContent()));
      return this.reader;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * POSTs body as a StringEntity and returns a reader over the reply. Client choice, error
   * handling and the kept entity work as in getUrl.
   */
  public BufferedReader postUrl(String url, String body)
  {
    try
    {
      this.reader = null;

      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : postUrl : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      HttpPost post = new HttpPost(url);
      StringEntity requestEntity = new StringEntity(body);
      post.setEntity(requestEntity);

      HttpResponse response;
      if (url.contains("https://")) {
        response = secureHttpClient.execute(post);
      }
      else {
        response = httpClient.execute(post);
      }

      if (response == null)
      {
        Log.d("CallEasier", "HTTPHelper : postUrl : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = response.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : postUrl : Response body null");
        throw new IOException("Response body null");
      }

      this.reader = new BufferedReader(new InputStreamReader(this.entity.getContent()));
      return this.reader;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads lines until one contains text and returns true at once, leaving later lines unread. At
   * the end of the stream it logs how many characters it read and returns false. A null reader is
   * logged and gives false.
   */
  public boolean findString(BufferedReader reader, String text) throws IOException
  {
    int i = 0;
    long length = 0L;

    if (reader != null)
    {
      while (true)
      {
        String line = reader.readLine();

        if (line == null) {
          break;
        }
        // The sum leaves out line terminators and is used only in the log message.
        length += line.length();
        i++;
        if (line.contains(text)) {
          return true;
        }
      }
      Log.d("CallEasier", "HTTPHelper : findString : String " + text + " not found");
      Log.d("CallEasier", "HTTPHelper : findString : Calculated Content Length : " + length);
    }
    else
    {
      Log.d("CallEasier", "HTTPHelper : findString : Buffered Reader is null");
    }
    return false;
  }

  /**
   * Returns the text between the first start marker and the next end marker. On one line,
   * "a<b>c</b>" with start "<b>" and end "</b>" gives "c", untrimmed. Across lines, the pieces are
   * joined and trimmed. The result is null when start never appears, when no end follows it, or
   * when the reader is null.
   */
  public String extractString(BufferedReader reader, String start, String end) throws IOException {
    long length = 0L;
    int i = 0;

    if (reader != null)
    {
      while (true)
      {
        String line = reader.readLine();

        if (line == null) {
          break;
        }
        length += line.length();
        i++;

        if (line.contains(start)) {
          // j is the first index after the start marker. Searching for end from j skips any end
          // marker placed before start.
          int j = line.indexOf(start) + start.length();

          if (line.indexOf(end, j) >= 0) {
            return line.substring(j, line.indexOf(end, j));
          }
          // The section continues over the following lines until the end marker
          String section = line.substring(j, line.length());

          while ((line = reader.readLine()) != null) {
            length += line.length();
            i++;

            if (line.contains(end)) {
              // On the following lines, the end marker is searched from the first column.
              int k = line.indexOf(end);
              return (section + line.substring(0, k)).trim();
            }

            // Lines are joined with no separator, so "ab" followed by "cd" becomes "abcd".
            section = section + line;
          }
        }
      }

      Log.d("CallEasier", "HTTPHelper : extractString : Cannot find section starting with " + start);
      Log.d("CallEasier", "HTTPHelper : extractString : Calculated Content Length : " + length);
    }
    else
    {
      Log.d("CallEasier", "HTTPHelper : extractString : Buffered Reader is null");
    }
    return null;
  }

  /**
   * Reads the whole body and returns, in order, every line containing text. The list is empty when
   * none match, and null is returned only for a null reader.
   */
  public LinkedList extractAllStringsContaining(BufferedReader reader, String text) throws IOException {
    long length = 0L;
    LinkedList lines = new LinkedList();

    if (reader != null)
    {
      String line;
      while ((line = reader.readLine()) != null) {
        length += line.length();

        if (line.contains(text)) {
          lines.add(line);
        }
      }
      if (lines.size() < 1) {
        Log.d("CallEasier", "HTTPHelper : extractAllStringsContaining : Cannot find section containing " + text);
      }
      return lines;
    }

    Log.d("CallEasier", "HTTPHelper : extractAllStringsContaining : Buffered Reader is null");
    return null;
  }

  /**
   * GETs url and copies the body to a file, returning the number of bytes written. The result is 0
   * when the body stream is null or external storage is not mounted.
   */
  public long downloadFileWithGet(String url, boolean onExternalStorage, String path)
  {
    try
    {
      long total = 0L;
      this.reader = null;

      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      HttpGet get = new HttpGet(url);

      HttpResponse response;
      if (url.contains("https://")) {
        response = secureHttpClient.execute(get);
      }
      else {
        response = httpClient.execute(get);
      }

      if (response == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = response.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : Response body null");
        throw new IOException("Response body null");
      }

      InputStream input = this.entity.getContent();
      if (input != null)
      {
        // Without the flag the path is used as given, otherwise it is relative to external storage
        if (!onExternalStorage)
        {
          // FileOutputStream creates the file or truncates an existing one.
          FileOutputStream output = new FileOutputStream(path);
          byte[] buffer = new byte[8192];
          int i;
          // The loop ends when read returns -1 at end of stream, or 0. Each chunk is at most 8192
          // bytes, so a 20000-byte body needs at least three reads.
          while ((i = input.read(buffer)) > 0) {
            output.write(buffer, 0, i);
            total += i;
          }
          output.close();
          input.close();
          this.entity.consumeContent();
        }
        else {
          if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // path is appended to the storage root as written, so "/a.bin" lands directly under
            // the root, while "a.bin" is glued onto the root's last name.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);

            // createNewFile returns false when the file already exists; the stream below then
            // truncates it.
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int j;
            while ((j = input.read(buffer)) > 0) {
              output.write(buffer, 0, j);
              total += j;
            }
            output.close();
            input.close();
            this.entity.consumeContent();
          }
          else {
            Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : sdcard not mounted. Cannot save the file");
            // The body is still consumed, so the connection is free for the next request.
            this.entity.consumeContent();
          }
        }
      }
      else {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : inputStream is null");
      }
      return total;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Sends body as a POST, then saves the reply exactly as downloadFileWithGet does, returning the
   * bytes written.
   */
  public long downloadFileWithPost(String url, String body, boolean onExternalStorage, String path)
  {
    try
    {
      long total = 0L;
      this.reader = null;

      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      HttpPost post = new HttpPost(url);
      StringEntity requestEntity = new StringEntity(body);
      post.setEntity(requestEntity);

      HttpResponse response;
      if (url.contains("https://")) {
        response = secureHttpClient.execute(post);
      }
      else {
        response = httpClient.execute(post);
      }

      if (response == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = response.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : Response body null");
        throw new IOException("Response body null");
      }

      InputStream input = this.entity.getContent();

      if (input != null)
      {
        // Without the flag the path is used as given, otherwise it is relative to external storage
        if (!onExternalStorage)
        {
          FileOutputStream output = new FileOutputStream(path);
          byte[] buffer = new byte[8192];
          int i;
          while ((i = input.read(buffer)) > 0) {
            output.write(buffer, 0, i);
            total += i;
          }
          output.close();
          input.close();
          this.entity.consumeContent();
        }
        else {
          if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // As in the GET variant, path is concatenated to the storage root without adding a
            // separator.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);

            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int j;
            while ((j = input.read(buffer)) > 0) {
              output.write(buffer, 0, j);
              total += j;
            }
            output.close();
            input.close();
            this.entity.consumeContent();
          }
          else {
            Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : sdcard not mounted. Cannot save the file");
            // The body is still consumed, so the connection is free for the next request.
            this.entity.consumeContent();
          }
        }
      }
      else {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : inputStream is null");
      }
      return total;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Consumes any unread content of the last response so its connection can be reused; before any
   * request it does nothing.
   */
  public void releaseEntity()
  {
    try {
      if (this.entity != null) this.entity.consumeContent();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * True only when an active network exists and reports connected; no active network counts as
   * disconnected.
   */
  private boolean isNetworkConnected()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    return (connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isConnected());
  }

  // Rethrows any exception, including checked ones, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
  {
    // The cast is unchecked and erased, so the original throwable is thrown unchanged. Callers
    // write "throw sneakyThrow(e)" so the compiler sees that the method ends there.
    throw (T)throwable;
  }
}
