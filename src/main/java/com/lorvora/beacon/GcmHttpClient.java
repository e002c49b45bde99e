/*
 * Posts configured data to a server in two ways: a URL-encoded form sent through the Apache
 * HttpClient, or a multipart upload of a local file sent through HttpURLConnection. Both paths
 * read headers and post data from BeaconSettings, and the upload also reads its target URL there.
 * When BeaconSettings supplies a response listener, either path fills it with the status code,
 * reason phrase, charset and body stream, then calls its onComplete. Each method returns true only
 * when the server answers with status 200, and logs failures and returns false rather than
 * throwing them.
 */
package com.lorvora.beacon;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Helper class used to send the message using an HTTP Client.
 */
public class GcmHttpClient {
    private static final String LOGTAG = "Beacon";

    /**
     * Used only by execute, for the body of the URL-encoded form.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Sent by uploadFile as the value of its ENCTYPE request property.
     */
    private static final String MIME_TYPE = "multipart/form-data";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Separates the multipart parts, so it must not occur inside the file bytes or any post value,
     * or the server would split the body at that point.
     */
    private static final String BOUNDARY = "*#*#*#*#*#";
    private static final String TWO_HYPHENS = "--";
    /**
     * Multipart framing requires CRLF, not a bare newline, after each header line and part.
     */
    private static final String LINE_END = "\r\n";

    /**
     * Class constructor.
     */
    public GcmHttpClient() {
    }

    /**
     * Set HTTP Headers.
     *
     * @param request the request to add the configured headers to
     */
    private void setHeaders(HttpUriRequest request) {
        // addHeader appends rather than replaces, so a name that appears twice in the settings is
        // sent twice.
        for (NameValuePair header : BeaconSettings.getHeaders()) {
            request.addHeader(header.getName(), header.getValue());
        }
    }

    /**
     * Sends the message.
     *
     * @param url the address to post the data to
     *
     * @return true if the server's status code is 200.
     */
    public boolean execute(String url) {
        // Stays false unless the server answers with status 200.
        boolean success = false;

        // The request log appears only when debug logging is on, but failures below are logged
        // either way.
        if (BeaconSettings.debugLogging()) {
            Log.d(LOGTAG, "GcmHttpClient : execute : Preparing for HTTP request to " + url);
        }

        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost(url);
        setHeaders(post); // Set Headers if any

        try {
            ArrayList<NameValuePair> postData = BeaconSettings.getPostData();
            UrlEncodedFormEntity entity;
            // Joins the pairs as name=value separated by &, with form escaping, so a=1 and b="x y"
            // become a=1&b=x+y.
            entity = new UrlEncodedFormEntity(postData);
            // Labels the body as the form it is; a configured Content-Type header still wins.
            entity.setContentType(CONTENT_TYPE);
            post.setEntity(entity);

            // Blocks the calling thread until the server's response arrives.
            HttpResponse response = client.execute(post);
            // Only an exact 200 counts as success, so 201 or 204 also make the method return
            // false.
            success = (response.getStatusLine().getStatusCode() == 200);

            HttpActivityListener httpActivityListener = BeaconSettings.getHttpActivityListener();

            if(httpActivityListener == null) {
                Log.d(LOGTAG, "GcmHttpClient : No Listener available for response updates from Server.");
            } else {
                httpActivityListener.setResponseCode(response.getStatusLine().getStatusCode());
                httpActivityListener.setReasonPhrase(response.getStatusLine().getReasonPhrase());
                // Takes the charset from the response's Content-Encoding header and falls back to
                // UTF-8 when that header is absent.
                String charEnc = (response.getEntity().getContentEncoding() == null ? "UTF-8" : response.getEntity().getContentEncoding().getValue());
                httpActivityListener.setCharEncoding(charEnc);
                // Passes the live body stream, so the listener reads it from the network inside
                // onComplete.
                httpActivityListener.setHttpResponse(response.getEntity().getContent());
                httpActivityListener.setStatusLine(response.getStatusLine());
                // onComplete runs before setComplete(true), so isComplete() still reads false
                // inside the callback.
                httpActivityListener.onComplete();
                httpActivityListener.setComplete(true);
            }

            if (BeaconSettings.printServerResponse()) {
                InputStream i = response.getEntity().getContent();
                StringBuilder mResponse = new StringBuilder();
                int n;
                // Reads one byte at a time and casts each byte to a char, so a multi-byte UTF-8
                // character appears in the log as several chars.
                while ((n = i.read()) != -1) {
                    mResponse.append((char) n);
                }
                Log.d(LOGTAG, "GcmHttpClient : Response code: " + response.getStatusLine().getStatusCode());
                Log.d(LOGTAG, "GcmHttpClient : Response message: " + response.getStatusLine().getReasonPhrase());
                Log.d(LOGTAG, "GcmHttpClient : Server Response : " + mResponse.toString());
                // Releases the entity once its body has been read for the log.
                response.getEntity().consumeContent();
            }

        } catch (UnsupportedEncodingException e) {
            success = false;
            Log.e(LOGTAG, "GcmHttpClient : UnsupportedEncodingException: " + e.getMessage());
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            success = false;
            // Shuts down the client's connection manager on protocol or I/O failures only.
            client.getConnectionManager().shutdown();
            Log.e(LOGTAG, "GcmHttpClient : ClientProtocolException: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            success = false;
            client.getConnectionManager().shutdown();
            Log.e(LOGTAG, "GcmHttpClient : IOException: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            Log.e(LOGTAG, "GcmHttpClient : Exception: " + e.getMessage());
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Upload the file to the server
     *
     * @param file path of the file to upload
     * @param fileName name sent to the server for the file
     * @return true if the server responded with status code 200
     */
    public boolean uploadFile(String file, String fileName) {
        // Logged on every call, unlike execute, which checks debugLogging first.
        Log.d(LOGTAG, "GcmHttpClient : Uploading file to Server");
        try {

            // The file is opened before any connection, so a missing path fails with
            // FileNotFoundException and sends no request.
            FileInputStream fileInputStream = new FileInputStream( file );

            //Open a HTTP  connection to the URL
            HttpURLConnection conn = (HttpURLConnection) new URL(BeaconSettings.getUrl()).openConnection();

            // Allow Inputs
            conn.setDoInput(true);

            // Allow Outputs
            conn.setDoOutput(true);

            // Don't use a cached copy.
            conn.setUseCaches(false);

            // Use a post method.
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.setRequestProperty("ENCTYPE", MIME_TYPE);

            ArrayList<NameValuePair> headers = BeaconSettings.getHeaders();

            // A null or empty header list simply adds nothing here.
            if (headers != null && headers.size() > 0)
            {
                for (NameValuePair header : headers) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }

            // Set after the configured headers, so setRequestProperty replaces any Content-Type
            // they supplied.
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY );

            // Sends the local file path as a request header named uploaded_file.
            conn.setRequestProperty("uploaded_file", file);

            // getOutputStream connects, so every request property must already be set before this
            // point.
            DataOutputStream dos = new DataOutputStream( conn.getOutputStream() );

                // With fileName "a.txt", the part starts with "--*#*#*#*#*#", then
                // "Content-Disposition: form-data; name=uploaded_file;filename=a.txt", then a
                // blank line, each line ended by CRLF.
                dos.writeBytes( TWO_HYPHENS + BOUNDARY + LINE_END );
                dos.writeBytes( "Content-Disposition: form-data; name=uploaded_file;filename=" + fileName + LINE_END );
                dos.writeBytes( LINE_END);

                // create a buffer of maximum size
                int bufferSize = 8192;

                byte[] buffer = new byte[ bufferSize ];
                int bytesRead;

                //read file and write it into form...
                while ((bytesRead = fileInputStream.read( buffer )) > 0 ) {
                    // Copies the file in chunks of up to 8192 bytes, writing only the bytesRead
                    // bytes each read filled.
                    dos.write(buffer, 0, bytesRead);
                }

                // Ends the file bytes with CRLF.
                dos.writeBytes(LINE_END);

                // Each post-data pair follows as its own part, with its opening delimiter.
                for (NameValuePair nvp : BeaconSettings.getPostData()) {

                    dos.writeBytes( TWO_HYPHENS + BOUNDARY + LINE_END );
                    // The header line is followed by two CRLFs because a blank line must separate
                    // the part headers from the value.
                    dos.writeBytes( "Content-Disposition: form-data; name=" + nvp.getName() + LINE_END + LINE_END);
                    dos.writeBytes( nvp.getValue() + LINE_END );
                }
                // The closing delimiter, with trailing "--", comes after the last part.
                dos.writeBytes( TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END );

                //close the streams //
                fileInputStream.close();
                // The body must be flushed and closed before the response is requested.
                dos.flush();
                dos.close();


                HttpActivityListener httpActivityListener = BeaconSettings.getHttpActivityListener();

                if(httpActivityListener == null) {
                    Log.d(LOGTAG, "GcmHttpClient : No Listener available for response updates from Server.");
                } else {
                    // getResponseCode waits for the server's reply to the body just written.
                    httpActivityListener.setResponseCode(conn.getResponseCode());
                    httpActivityListener.setReasonPhrase(conn.getResponseMessage());
                    // For error statuses such as 404 or 500, getInputStream throws an IOException,
                    // so the listener's onComplete is never called and the method returns false.
                    httpActivityListener.setHttpResponse(conn.getInputStream());
                    // This is the Content-Encoding header, which is often null, and the listener's
                    // setter then substitutes UTF-8.
                    httpActivityListener.setCharEncoding(conn.getContentEncoding());
                    httpActivityListener.onComplete();
                    httpActivityListener.setComplete(true);
                }

            // HttpURLConnection caches the response code, so this call makes no second request.
            return (conn.getResponseCode() == 200);

        } catch (MalformedURLException e) {
            Log.e(LOGTAG, "GcmHttpClient : Exception trying to parse URL : " + e.getMessage());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.e(LOGTAG, "GcmHttpClient : Exception trying to find file : " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(LOGTAG, "GcmHttpClient : Exception trying to communicate with server : " + e.getMessage());
            e.printStackTrace();
        } catch(Exception e) {
            Log.e(LOGTAG, "GcmHttpClient : Unknown exception : " + e.getMessage());
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions.
        return false;
    }
}
