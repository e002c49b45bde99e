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

/**
 * Holds two process-wide HTTP clients, one plain and one for https. All request methods share them
 * through the static fields.
 */
public class HttpHelper
{
  private static Context appContext = null;
  private static HttpHelper instance = null;
  private static HttpHelper secureInstance = null;
  private static HttpClient httpClient = null;
  private static HttpClient secureHttpClient = null;
  private BufferedReader reader = null;
  private HttpEntity entity = null;

  /**
   * Creates whichever shared client is still missing, since either mode may fetch both http and
   * https URLs.
   */
  private HttpHelper(Context paramContext, boolean paramBoolean)
  {
    appContext = paramContext;

    if (secureHttpClient == null) {
      secureHttpClient = createSecureHttpClient();
    }
    if (httpClient == null) {
      httpClient = createHttpClient();
    }
  }

  /**
   * Returns one shared instance per mode. Only the first non-null context given is kept, and later
   * contexts are ignored.
   */
  public static HttpHelper getInstance(Context paramContext, boolean paramBoolean)
  {
    if (appContext == null) {
      appContext = paramContext;
    }
    if (paramBoolean) {
      if (secureInstance == null) {
        secureInstance = new HttpHelper(paramContext, paramBoolean);
      }
      return secureInstance;
    }
    if (instance == null) {
      instance = new HttpHelper(paramContext, paramBoolean);
    }
    return instance;
  }

  private DefaultHttpClient createHttpClient()
  {
    LinkedList localLinkedList = new LinkedList();
    BasicHeader localBasicHeader = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
    localLinkedList.add(localBasicHeader);
    HttpParams localHttpParams = new BasicHttpParams().setParameter("http.default-headers", localLinkedList);
    return new DefaultHttpClient(localHttpParams);
  }

  // HTTPS client that trusts the certificates in the bundled keystore
  private DefaultHttpClient createSecureHttpClient()
  {
    try {
      KeyStore localKeyStore = null;
      InputStream localInputStream = null;
      try {
        // The keystore must be in BKS format, and the password comes from a string resource.
        localKeyStore = KeyStore.getInstance("BKS");

        localInputStream = appContext.getResources().openRawResource(R.raw.vonagekeystore);

        localKeyStore.load(localInputStream, appContext.getString(R.string.custom_ssl_keystore_password).toCharArray());
      }
      finally
      {
        // The raw resource is closed even if loading fails.
        localInputStream.close();
      }

      // The https scheme is registered on this connection manager, which is then reused for the
      // new client.
      ClientConnectionManager localConnectionManager = new DefaultHttpClient().getConnectionManager();
      SchemeRegistry localSchemeRegistry = localConnectionManager.getSchemeRegistry();

      SSLSocketFactory localSSLSocketFactory = new SSLSocketFactory(localKeyStore);
      // This overrides https on port 443 with a socket factory built from the bundled keystore.
      Scheme localScheme = new Scheme("https", localSSLSocketFactory, 443);
      localSchemeRegistry.register(localScheme);

      LinkedList localLinkedList = new LinkedList();
      BasicHeader localBasicHeader = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");
      localLinkedList.add(localBasicHeader);

      HttpParams localHttpParams = new BasicHttpParams().setParameter("http.default-headers", localLinkedList);
      return new DefaultHttpClient(localConnectionManager, localHttpParams);
    } catch (Throwable localThrowable) {
      // A failure leaves the class, checked or not, without being wrapped.
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Sends a GET and returns a reader over the body. The body stays open until it is read out or
   * releaseEntity is called.
   */
  public BufferedReader getUrl(String paramString1, String paramString2)
  {
    try
    {
      this.reader = null;

      // Fails fast with an IOException when the device has no connected network.
      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : getUrl : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      // A non-null query is joined with "?", so "a.com/x" with "k=v" becomes "a.com/x?k=v".
      if (paramString2 != null) {
        paramString1 = paramString1 + "?" + paramString2;
      }
      HttpGet localHttpGet = new HttpGet(paramString1);

      HttpResponse localHttpResponse;
      if (paramString1.contains("https://")) {
        localHttpResponse = secureHttpClient.execute(localHttpGet);
      }
      else {
        localHttpResponse = httpClient.execute(localHttpGet);
      }

      if (localHttpResponse == null)
      {
        Log.d("CallEasier", "HTTPHelper : getUrl : Server response null");
        throw new IOException("Server response null");
      }

      // The entity is kept on the instance so releaseEntity can free it later.
      this.entity = localHttpResponse.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : getUrl : Response body null");
        throw new IOException("Response body null");
      }

      this.reader = new BufferedReader(new InputStreamReader(this.entity.getContent()));
      return this.reader;
    }
    catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Sends the string as the POST body and returns a reader over the response. The default
   * Content-Type is form-urlencoded.
   */
  public BufferedReader postUrl(String paramString1, String paramString2)
  {
    try
    {
      this.reader = null;

      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : postUrl : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      HttpPost localHttpPost = new HttpPost(paramString1);
      StringEntity localStringEntity = new StringEntity(paramString2);
      localHttpPost.setEntity(localStringEntity);

      HttpResponse localHttpResponse;
      if (paramString1.contains("https://")) {
        localHttpResponse = secureHttpClient.execute(localHttpPost);
      }
      else {
        localHttpResponse = httpClient.execute(localHttpPost);
      }

      if (localHttpResponse == null)
      {
        Log.d("CallEasier", "HTTPHelper : postUrl : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = localHttpResponse.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : postUrl : Response body null");
        throw new IOException("Response body null");
      }

      this.reader = new BufferedReader(new InputStreamReader(this.entity.getContent()));
      return this.reader;
    }
    catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Reads line by line and stops at the first line containing the text. The reader is left just
   * past that line, or fully consumed if there is no match.
   */
  public boolean findString(BufferedReader paramBufferedReader, String paramString) throws IOException
  {
    int i = 0;
    long l = 0L;

    if (paramBufferedReader != null)
    {
      while (true)
      {
        String str1 = paramBufferedReader.readLine();

        if (str1 == null) {
          break;
        }
        // The running character count excludes line breaks and is used only in the log.
        l += str1.length();
        i++;
        if (str1.contains(paramString)) {
          return true;
        }
      }
      Log.d("CallEasier", "HTTPHelper : findString : String " + paramString + " not found");
      Log.d("CallEasier", "HTTPHelper : findString : Calculated Content Length : " + l);
    }
    else
    {
      Log.d("CallEasier", "HTTPHelper : findString : Buffered Reader is null");
    }
    return false;
  }

  /**
   * Returns the text between the start and end markers, joined across lines when needed. Given the
   * start "<b>" and end "</b>", the line "x<b>hi</b>" gives "hi".
   */
  public String extractString(BufferedReader paramBufferedReader, String paramString1, String paramString2) throws IOException {
    long l = 0L;
    int i = 0;

    if (paramBufferedReader != null)
    {
      while (true)
      {
        String str1 = paramBufferedReader.readLine();

        if (str1 == null) {
          break;
        }
        l += str1.length();
        i++;

        if (str1.contains(paramString1)) {
          int j = str1.indexOf(paramString1) + paramString1.length();

          if (str1.indexOf(paramString2, j) >= 0) {
            // The end marker is searched for only after the start marker, so an earlier end on the
            // same line is skipped.
            return str1.substring(j, str1.indexOf(paramString2, j));
          }
          // The section continues over the following lines until the end marker
          String str2 = str1.substring(j, str1.length());

          while ((str1 = paramBufferedReader.readLine()) != null) {
            l += str1.length();
            i++;

            if (str1.contains(paramString2)) {
              int k = str1.indexOf(paramString2);
              // In the multi-line case, lines are joined without separators and only this result
              // is trimmed.
              return (str2 + str1.substring(0, k)).trim();
            }

            str2 = str2 + str1;
          }
        }
      }

      Log.d("CallEasier", "HTTPHelper : extractString : Cannot find section starting with " + paramString1);
      Log.d("CallEasier", "HTTPHelper : extractString : Calculated Content Length : " + l);
    }
    else
    {
      Log.d("CallEasier", "HTTPHelper : extractString : Buffered Reader is null");
    }
    return null;
  }

  /**
   * Returns every line containing the text, in order. The list is empty when there is no match,
   * and null only for a null reader.
   */
  public LinkedList extractAllStringsContaining(BufferedReader paramBufferedReader, String paramString) throws IOException {
    long l = 0L;
    LinkedList localLinkedList = new LinkedList();

    if (paramBufferedReader != null)
    {
      String str;
      while ((str = paramBufferedReader.readLine()) != null) {
        l += str.length();

        if (str.contains(paramString)) {
          localLinkedList.add(str);
        }
      }
      if (localLinkedList.size() < 1) {
        Log.d("CallEasier", "HTTPHelper : extractAllStringsContaining : Cannot find section containing " + paramString);
      }
      return localLinkedList;
    }

    Log.d("CallEasier", "HTTPHelper : extractAllStringsContaining : Buffered Reader is null");
    return null;
  }

  /**
   * Writes the GET response body to a file and returns the number of bytes written, or 0 when
   * nothing was saved.
   */
  public long downloadFileWithGet(String paramString1, boolean paramBoolean, String paramString2)
  {
    try
    {
      long l = 0L;
      this.reader = null;

      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      HttpGet localHttpGet = new HttpGet(paramString1);

      HttpResponse localHttpResponse;
      if (paramString1.contains("https://")) {
        localHttpResponse = secureHttpClient.execute(localHttpGet);
      }
      else {
        localHttpResponse = httpClient.execute(localHttpGet);
      }

      if (localHttpResponse == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = localHttpResponse.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithGet : Response body null");
        throw new IOException("Response body null");
      }

      InputStream localInputStream = this.entity.getContent();
      if (localInputStream != null)
      {
        // Without the flag the path is used as given, otherwise it is relative to external storage
        if (!paramBoolean)
        {
          FileOutputStream localFileOutputStream = new FileOutputStream(paramString2);
          byte[] arrayOfByte = new byte[8192];
          int i;
          // Stops on any read that returns 0 or less.
          while ((i = localInputStream.read(arrayOfByte)) > 0) {
            localFileOutputStream.write(arrayOfByte, 0, i);
            l += i;
          }
          localFileOutputStream.close();
          localInputStream.close();
          this.entity.consumeContent();
        }
        else {
          // When external storage is not mounted, nothing is written and the result is 0.
          if ("mounted".equals(Environment.getExternalStorageState())) {
            // The path is appended straight to the storage root, so it should begin with a
            // separator, for example "/dl/a.bin".
            File localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + paramString2);

            localFile.createNewFile();
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            byte[] arrayOfByte = new byte[8192];
            int j;
            while ((j = localInputStream.read(arrayOfByte)) > 0) {
              localFileOutputStream.write(arrayOfByte, 0, j);
              l += j;
            }
            localFileOutputStream.close();
            localInputStream.close();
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
      return l;
    } catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Same as downloadFileWithGet, except that the second argument is sent as the POST body.
   */
  public long downloadFileWithPost(String paramString1, String paramString2, boolean paramBoolean, String paramString3)
  {
    try
    {
      long l = 0L;
      this.reader = null;

      if (!isNetworkConnected())
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : Checking for Internet : Not connected");
        throw new IOException("Not connected to the Internet");
      }

      HttpPost localHttpPost = new HttpPost(paramString1);
      StringEntity localStringEntity = new StringEntity(paramString2);
      localHttpPost.setEntity(localStringEntity);

      HttpResponse localHttpResponse;
      if (paramString1.contains("https://")) {
        localHttpResponse = secureHttpClient.execute(localHttpPost);
      }
      else {
        localHttpResponse = httpClient.execute(localHttpPost);
      }

      if (localHttpResponse == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : Server response null");
        throw new IOException("Server response null");
      }

      this.entity = localHttpResponse.getEntity();
      if (this.entity == null)
      {
        Log.d("CallEasier", "HTTPHelper : downloadFileWithPost : Response body null");
        throw new IOException("Response body null");
      }

      InputStream localInputStream = this.entity.getContent();

      if (localInputStream != null)
      {
        // Without the flag the path is used as given, otherwise it is relative to external storage
        if (!paramBoolean)
        {
          FileOutputStream localFileOutputStream = new FileOutputStream(paramString3);
          byte[] arrayOfByte = new byte[8192];
          int i;
          while ((i = localInputStream.read(arrayOfByte)) > 0) {
            localFileOutputStream.write(arrayOfByte, 0, i);
            l += i;
          }
          localFileOutputStream.close();
          localInputStream.close();
          this.entity.consumeContent();
        }
        else {
          if ("mounted".equals(Environment.getExternalStorageState())) {
            File localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + paramString3);

            localFile.createNewFile();
            FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
            byte[] arrayOfByte = new byte[8192];
            int j;
            while ((j = localInputStream.read(arrayOfByte)) > 0) {
              localFileOutputStream.write(arrayOfByte, 0, j);
              l += j;
            }
            localFileOutputStream.close();
            localInputStream.close();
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
      return l;
    } catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Consumes whatever body the last request on this instance left open. It does nothing if no
   * request has set one.
   */
  public void releaseEntity()
  {
    try {
      if (this.entity != null) this.entity.consumeContent();
    } catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }

  /**
   * Requires a context for the service lookup and needs an active network that reports connected.
   */
  private boolean isNetworkConnected()
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
    return (localConnectivityManager.getActiveNetworkInfo() != null) && (localConnectivityManager.getActiveNetworkInfo().isConnected());
  }

  // Rethrows any exception, including checked ones, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
}
