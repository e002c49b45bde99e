package com.lorvora.beacon;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class used to send the message using an Rest Client.
 */
public class GcmRestClient {
    /**
     * Tag shared by every log line from this class.
     */
    private static final String LOGTAG = "Beacon:RestClient";

     /**
     * Class constructor.
     */
    public GcmRestClient() {
    }

    /**
     * Set HTTP Headers.
     *
     * @param request the request to add the configured headers to
     */
    private void setHeaders(HttpUriRequest request) {
        for (NameValuePair header : BeaconSettings.getHeaders()) {
            request.addHeader(header.getName(), header.getValue());
        }
    }

    /**
     * Convert the postData array to JSON Object
     *
     * @return a JSON object holding the post data as name/value pairs
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();

        // Values go in as strings; a later pair with the same name overwrites an earlier one.
        for(NameValuePair nvp : BeaconSettings.getPostData()) {
            String name = nvp.getName();
            String value = nvp.getValue();
            try {
                jsonObject.put(name, value);
            } catch(JSONException e) {
                Log.e(LOGTAG, "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Sends the message.
     *
     * @param url the address to post the JSON data to
     *
     * @return true if the message was sent successfully.
     */
    public boolean execute(String url) {
        // Stays 0 when the request throws, which makes execute return false.
        int status = 0;

        HttpPost post = new HttpPost(url);
        setHeaders(post); // Set Headers if any

        try {
            // The body is the JSON text encoded as UTF-8.
            StringEntity entity = new StringEntity(getJsonObject().toString(), "UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            Log.e(LOGTAG, "UnsupportedEncodingException: " + e.getMessage());
            e.printStackTrace();
            // Returns before any client is created, so nothing needs shutting down.
            return false;
        }


        HttpClient client = new DefaultHttpClient();

        try {
            HttpResponse response = client.execute(post);
            status =  response.getStatusLine().getStatusCode();
            String message = response.getStatusLine().getReasonPhrase();
            Log.d(LOGTAG, "Response code: " + status);
            Log.d(LOGTAG, "Response message: " + message);
        } catch (ClientProtocolException e) {
            // The connection manager is shut down only on protocol or I/O failure.
            client.getConnectionManager().shutdown();
            Log.e(LOGTAG, "ClientProtocolException: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            client.getConnectionManager().shutdown();
            Log.e(LOGTAG, "IOException: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOGTAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }


        // Only status 200 counts as success; other 2xx codes return false.
        return status == 200;
    }
}
